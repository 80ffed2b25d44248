package bgpi.utils.io;

public class Output {

	/**
	 * Prints the formatted text as one line on standard output.
	 */
	public static void pl(String format, Object... args)
	{
		System.out.println(String.format(format, args));
	}
}
