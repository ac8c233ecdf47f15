/*
 * One question set: its level, subject heading and list of questions.
 */
package little.clicktempo.tempodata;

import java.util.ArrayList;

public class TempData
{
    public String level="";
    public String levelSubject="";
    public ArrayList<TempDataDetail> topicArray;
}
