/*
 * Holds the counts of correct, wrong and unanswered questions for one round.
 */
package little.clicktempo;

public class TestScore
{
    public int miss =0;
    public int answer_true=0;
    public int answer_false=0;
}
