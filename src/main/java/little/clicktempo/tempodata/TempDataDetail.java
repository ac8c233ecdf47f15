/*
 * One question: running number, text and expected "o" or "x" answer.
 */
package little.clicktempo.tempodata;

public class TempDataDetail
{
    public int sn;
    public String topic = "";
    public String answer;

}
