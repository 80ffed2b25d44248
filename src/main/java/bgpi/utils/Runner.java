package bgpi.utils;

//Must be extended, and when run is called, run job
public abstract class Runner implements Runnable {
	/**
	 * Redeclared abstract so every subclass must supply the job.
	 */
	@Override
	public abstract void run();
}
