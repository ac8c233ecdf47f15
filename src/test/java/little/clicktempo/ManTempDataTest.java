/*
 * Loads the level data for three NowLocale values and checks its shape: three levels of three
 * topics, each answer "o" or "x", a localized second subject and level "2". It also checks that
 * randomList drains its source into a shuffled copy and passes empty and null input through.
 */
package little.clicktempo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import little.clicktempo.tempodata.ManTempData;
import little.clicktempo.tempodata.TempData;
import little.clicktempo.tempodata.TempDataDetail;

@RunWith(RobolectricTestRunner.class)
public class ManTempDataTest {

    @Test
    public void eachCountryReadsItsFileIntoLevelsOfJudgedTopics() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        String[][] secondLevel = {{"TW", "減法"}, {"CN", "减法"}, {"FR", "Subtraction"}};
        for (String[] country : secondLevel) {
            // NowLocale is static, so it picks the file for the next loadTempdata call and stays
            // set afterwards.
            MainActivity.NowLocale = country[0];
            ManTempData.loadTempdata(main);
            assertEquals(3, ManTempData.allTempData.size());
            assertEquals(country[1], ManTempData.getTempData(1).levelSubject);
            assertEquals("2", ManTempData.getTempData(1).level);
            for (TempData level : ManTempData.allTempData) {
                assertEquals(3, level.topicArray.size());
                for (TempDataDetail topic : level.topicArray)
                    assertTrue(topic.topic, topic.answer.equals("o") || topic.answer.equals("x"));
            }
        }
    }

    @Test
    public void randomListMovesEveryItemOverAndLeavesEmptyAlone() {
        ArrayList<String> source = new ArrayList<String>(Arrays.asList("a", "b", "c", "d"));
        // randomList removes items from source as it builds the result. Sorting the result back
        // shows no item was lost or repeated.
        ArrayList<String> shuffled = ManTempData.randomList(source);
        assertTrue(source.isEmpty());
        shuffled.sort(null);
        assertEquals(Arrays.asList("a", "b", "c", "d"), shuffled);

        ArrayList<String> empty = new ArrayList<String>();
        // An empty list comes back as the same object, and null comes back as null.
        assertTrue(ManTempData.randomList(empty) == empty);
        assertNull(ManTempData.randomList(null));
    }
}
