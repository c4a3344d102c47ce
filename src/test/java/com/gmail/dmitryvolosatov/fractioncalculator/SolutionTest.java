/*
 * Tests the Solution screen by opening it with Keypad.solve, which types the keys, presses the
 * solution button and builds Solution from the Intent that was sent. mathView1 holds the question,
 * mathView the worked steps and mathView2 the final line.
 */
package com.gmail.dmitryvolosatov.fractioncalculator;

import static com.gmail.dmitryvolosatov.fractioncalculator.Keypad.solve;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SolutionTest {

    /**
     * Each step must appear after the end of the previous match, so the steps are checked in order
     * and matches may not overlap.
     */
    private static void assertSteps(Solution solution, String... steps) {
        String shown = solution.mathView.getText();
        int from = 0;
        for (String step : steps) {
            int at = shown.indexOf(step, from);
            assertTrue("no " + step + " after " + from + " in " + shown, at >= 0);
            from = at + step.length();
        }
    }

    private static void assertAnswer(String answer, String keys) {
        String shown = solve(keys).mathView2.getText();
        assertTrue(keys + " answers " + shown, shown.endsWith(answer));
    }

    @Test
    public void solutionShowsTheQuestionTheStepsAndTheAnswer() {
        Solution solution = solve("W2N1D3*N3D4");
        assertEquals("$$   + 2\\frac{1}{3}  * \\frac{3}{4}  = ?$$", solution.mathView1.getText());
        // 2 1/3 becomes (2*3+1)/3 = 7/3, then 7/3 * 3/4 = 21/12. The common factor 3 is written
        // out before reducing to 7/4, which is shown as the mixed number 1 3/4.
        assertSteps(solution, "= ", "\\frac{2*3+1}{3}", "\\frac{7}{3}", "\\frac{7*3}{3*4}", "\\frac{21}{12}",
                "\\frac{3*7}{3*4}", "\\frac{7}{4}", "= 1 \\frac{3}{4} $$");
        // The exact spacing of the answer line is checked, and it differs from the question line.
        assertEquals("$$    + 2\\frac{1}{3}  * \\frac{3}{4}  = 1 \\frac{3}{4} $$", solution.mathView2.getText());
        assertEquals(View.VISIBLE, solution.mathView.getVisibility());
    }

    @Test
    public void solutionHasTheBannerAd() {
        View banner = solve("N1D2").findViewById(R.id.adView);
        assertTrue(banner instanceof AdView);
        assertEquals(View.VISIBLE, banner.getVisibility());
    }

    @Test
    public void decimalsGoOverPowersOfTenAndSumsOverTheProductOfDenominators() {
        Solution solution = solve("W1.25+W.5");
        // 1.25 becomes 125/100 and .5 becomes 5/10. The sum over the product of denominators is
        // (1250 + 500)/1000 = 1750/1000, and the factor 250 is taken out to leave 7/4.
        assertSteps(solution, "\\frac{125}{100}  + \\frac{5}{10}", "\\frac{125*10+5*100}{100*10}", "\\frac{1750}{1000}",
                "\\frac{250*7}{250*4}", "\\frac{7}{4}", "= 1 \\frac{3}{4} $$");
        // Two decimal places give a denominator of 100.
        assertSteps(solve("W.53+W1"), "\\frac{53}{100}");
    }

    @Test
    public void chainsFoldBeforeSumsAndWholeResultsStandAlone() {
        // The quotient 1/3 / (2/3) is written as a product with the flipped divisor, 1*3/3*2. The
        // factors 3/8 and 3/6 are summed unreduced: (18 + 24)/48 = 42/48, which reduces by 6 to
        // 7/8.
        assertSteps(solve("N1D2*N3D4+N1D3/N2D3"), "+\\frac{1*3}{2*4}  +\\frac{1*3}{3*2}", "\\frac{3*6+3*8}{8*6}",
                "\\frac{42}{48}", "\\frac{6*7}{6*8}", "\\frac{7}{8}");
        assertAnswer("= -2 $$", "W3-W5");
        // 50000 * 50000 = 2500000000 is above 2^31 - 1, and it must still come out exact and
        // whole.
        assertAnswer("= 2500000000 $$", "N100000D2*N100000D2");
    }

    @Test
    public void aLoneNegativeTermKeepsItsSign() {
        assertAnswer("= \\frac{-1}{2}$$", "-N1D2");
        assertAnswer("= -11 \\frac{1}{4} $$", "-W11N1D4");
        assertAnswer("= -6 $$", "-W2*W3");
    }

    @Test
    public void aResultAlreadyInLowestTermsIsTheAnswer() {
        // 5/6 has no common factor, so it is shown directly as the answer.
        assertAnswer("+ \\frac{1}{2}  + \\frac{1}{3}  = \\frac{5}{6}$$", "N1D2+N1D3");
    }
}
