/*
 * Checks fixed parts of the page and script text that FileContentSource builds. These are the
 * attribute options and stats file base on the map page, the picture names shared by the gnuplot
 * script and the impact page, and the frame names that the events menu links target.
 */
package bgpi.utils.webpage;

import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

public class FileContentSourceTest {

	@Test
	public void mapPageHasAnOptionPerAttributeAndTheStatsFileBase() {
		String page = FileContentSource.getMapWebpageWithAuto("2012-01-02", "8.8.8.8", Arrays.asList("updates", "withdrawals"));
		assertTrue(page.contains("<option value=\"updates\">updates</option>"));
		assertTrue(page.contains("<option value=\"withdrawals\">withdrawals</option>"));
		assertTrue(page.contains("var fileBase = 'stats_8.8.8.8_';"));
	}

	@Test
	public void gnuplotWritesThePicturesTheImpactPageLooksFor() {
		String script = FileContentSource.getGnuplot("event", "peer", "data/run");
		// Each picture is written as the base path plus a suffix. Its data file is the base path
		// plus _smoothed.tsv, or plus _smoothed_vectors.tsv.
		assertTrue(script.contains("set output 'data/run_aggr.png'\nplot \"data/run_smoothed.tsv\""));
		assertTrue(script.contains("set output 'data/run_attr.png'"));
		assertTrue(script.contains("plot \"data/run_smoothed_vectors.tsv\""));
		String impact = FileContentSource.getImpactWebpage();
		// The impact page builds picture names with these same suffixes. Changing one side breaks
		// the other.
		assertTrue(impact.contains("'_aggr.png'") && impact.contains("'_attr.png'"));
	}

	@Test
	public void menuLinksTargetTheFramesetsCanvas() {
		String frameset = FileContentSource.getEventsMenuHtml();
		assertTrue(frameset.contains("<FRAME name=\"menu\" src=\"menu.php\">"));
		assertTrue(frameset.contains("<FRAME name=\"canvas\">"));
		// Menu links open in the frame named canvas, which the frameset above declares.
		assertTrue(FileContentSource.getEventsMenuPhp().contains("target='canvas'"));
	}
}
