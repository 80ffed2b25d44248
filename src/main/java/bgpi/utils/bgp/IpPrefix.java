package bgpi.utils.bgp;

import java.net.InetAddress;

/**
 * An IP prefix, written as "address/length", for example 8.8.8.0/24.
 */
public class IpPrefix {
	InetAddress address;
	int length;

	public IpPrefix(InetAddress address, int length)
	{
		this.address = address;
		this.length = length;
	}

	@Override
	public String toString()
	{
		return address.getHostAddress() + "/" + length;
	}
}
