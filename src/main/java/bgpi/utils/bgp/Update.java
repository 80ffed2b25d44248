package bgpi.utils.bgp;

import com.mongodb.BasicDBObject;

/**
 * A BGP update. It is a Mongo document, so MongoUpdateDatabase can store a list of them as it is.
 */
public class Update extends BasicDBObject {
}
