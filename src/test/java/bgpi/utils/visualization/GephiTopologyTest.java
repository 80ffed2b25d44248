/*
 * Builds a small GephiTopology with coloured nodes and repeated or dangling edges, exports it as
 * GEXF, and checks the text. It also checks that a path ending in .dot writes no file.
 */
package bgpi.utils.visualization;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

public class GephiTopologyTest {

	@Test
	public void exportsNodesColoursAndEdgesAsGexf() throws Exception {
		GephiTopology topo = new GephiTopology();
		topo.addNode("root", Color.RED);
		topo.addNode("leaf", Color.BLUE);
		topo.addEdge("root", "leaf");
		// Adding the same edge twice must still leave exactly one edge in the export.
		topo.addEdge("root", "leaf");
		// This edge names a node that was never added. It must not appear in the output, as an
		// edge or as a node.
		topo.addEdge("root", "unknown");
		topo.generateGraph();

		File gexf = File.createTempFile("topology", ".gexf");
		topo.exportGraph(gexf.getPath());
		String text = new String(Files.readAllBytes(gexf.toPath()), "UTF-8");
		assertTrue(text.contains("<node id=\"root\" label=\"root\">"));
		assertTrue(text.contains("<viz:color r=\"255\" g=\"0\" b=\"0\"/>"));
		assertTrue(text.contains("<viz:color r=\"0\" g=\"0\" b=\"255\"/>"));
		// split with limit -1 keeps trailing empty pieces, so the piece count minus one equals the
		// number of "<edge " occurrences.
		assertEquals(1, text.split("<edge ", -1).length - 1);
		assertTrue(text.contains("source=\"root\" target=\"leaf\""));
		assertFalse(text.contains("unknown"));
		gexf.delete();

		File dot = new File(gexf.getParentFile(), gexf.getName() + ".dot");
		topo.exportGraph(dot.getPath());
		// Exporting to a .dot path is expected to create no file.
		assertFalse(dot.exists());
	}
}
