/*
 * Loads the quiz question sets from a locale-specific raw text file into the static list
 * allTempData and serves them by index. loadTempdata must run before getTempData, and randomList
 * shuffles a set's questions for each round.
 */
package little.clicktempo.tempodata;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Random;

import little.clicktempo.MainActivity;
import little.clicktempo.R;

public class ManTempData
{
    public static ArrayList<TempData> allTempData;
    /**
     * Throws if index is outside allTempData, or if loading has not run, since the list is then
     * null.
     */
    public static TempData getTempData(int index)
    {
        return allTempData.get(index);
    }

    public static <V> boolean isEmpty ( ArrayList<V> sourceList){
        return sourceList==null || sourceList.size()==0;
    }

    /**
     * Builds the shuffled list by repeatedly moving a random element out of sourceList, so the
     * caller's list ends up empty and only the returned one holds the items; null or empty input
     * is returned as is. Example with [a, b, c]: picking index 1 moves b, then index 0 of [a, c]
     * moves a, giving [b, a, c].
     */
    public static<V> ArrayList<V> randomList(ArrayList<V> sourceList) {
        if (isEmpty(sourceList))
            return sourceList;
        else {
            ArrayList<V> randomList = new ArrayList<V>(sourceList.size());
            do{
                int randomIndex= Math.abs(new Random().nextInt(sourceList.size()));
                randomList.add(sourceList.remove(randomIndex));
            }while(sourceList.size()>0);

            return randomList;
        }
    }


    public static void loadTempdata(MainActivity root)
    {
        try {


            allTempData = new ArrayList<TempData>();

            InputStream raw ;


            // TW and CN each pick their own file; any other locale reads the third file.
            if (MainActivity.NowLocale.equals("TW")) {
                raw = root.getResources().openRawResource(R.raw.tempodatautf8);
            }
            else if (MainActivity.NowLocale.equals("CN"))
            {
                raw = root.getResources().openRawResource(R.raw.cntempodatautf8);
            }
            else
                raw = root.getResources().openRawResource(R.raw.entempodatautf8);


            BufferedReader file = new BufferedReader(new InputStreamReader(raw));

            String line;

            String[] tempLine;
            TempData tempdata = new TempData();
            tempdata.topicArray = new ArrayList<TempDataDetail>();
            TempDataDetail tempdetail;
            int topicindex = 0;
            int n = 0;
            while ((line = file.readLine()) != null)
            {
                // Lines are comma separated: "o,topic" or "x,topic" adds a question with that
                // answer, and anything else starts a new set as "level,subject". Only the first
                // two fields are used. A line with no comma, including a blank one, throws on
                // tempLine[1] and ends the load, keeping the sets stored so far but not the
                // current one.
                tempLine = line.split(",");
                if (tempLine[0].equals("o") || tempLine[0].equals("x"))
                {
                    tempdetail = new TempDataDetail();
                    topicindex++;
                    // sn counts questions across the whole file and is not reset for each set.
                    tempdetail.sn = topicindex;
                    tempdetail.answer = tempLine[0];
                    tempdetail.topic = tempLine[1];

                    tempdata.topicArray.add(tempdetail);

                }
                else
                {
                    // 分類
                    if (n > 0)
                    {
                        allTempData.add(tempdata);
                        System.out.println("add tempData");
                        tempdata = new TempData();
                        tempdata.topicArray = new ArrayList<TempDataDetail>();
                    }
                    tempdata.level = tempLine[0];
                    tempdata.levelSubject = tempLine[1];
                    n++;
                }
            }

            file.close();

            // The last set has no header after it, so it is added here.
            allTempData.add(tempdata);

        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
