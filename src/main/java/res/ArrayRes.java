/*
 * Names two string-array resources: the answer lists for the occupation and pre-tax questions.
 */
package res;

import com.ixtarel.sdk.R;

/** Resource ids read by OccupationQuestionFragment, PreTaxQuestionFragment. */
public final class ArrayRes {

    private ArrayRes() {
    }

    public static final int occupation_answers = R.array.occupation_answers;
    public static final int pre_tax_answers = R.array.pre_tax_answers;
}
