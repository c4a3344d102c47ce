/*
 * Tests MainActivity through Keypad.type, which starts a fresh activity from the launcher intent
 * for each call and clicks one button per key character, so no state carries over between
 * assertions. The checks read three things: the TeX text in mathView, the decimal result in
 * mathView1, and side effects such as button backgrounds, started intents and the interstitial's
 * loaded flag.
 */
package com.gmail.dmitryvolosatov.fractioncalculator;

import static com.gmail.dmitryvolosatov.fractioncalculator.Keypad.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Gives the drawable resource the button's background was created from. In these tests
     * gradient marks a part button that is not chosen and gradient2 marks the chosen one.
     */
    private static int background(MainActivity activity, int id) {
        View button = activity.findViewById(id);
        return shadowOf(button.getBackground()).getCreatedFromResId();
    }

    /**
     * This is a substring check, so the surrounding "$$" and earlier terms do not have to match.
     * The failure message shows both the keys and the text actually shown.
     */
    private static void assertShows(String tex, String keys) {
        String shown = type(keys).mathView.getText();
        assertTrue(keys + " shows " + shown, shown.contains(tex));
    }

    private static void assertValue(String value, String keys) {
        assertEquals(keys, value, type(keys).mathView1.getText().toString());
    }

    @Test
    public void startOpensTheKeypadFromTheLauncher() {
        // Checks that the manifest's launcher entry resolves to MainActivity, so that every type()
        // call goes through it.
        assertEquals(MainActivity.class.getName(), Keypad.launchIntent().getComponent().getClassName());
        MainActivity activity = type("");
        assertFalse(activity.getSupportActionBar().isShowing());
        // With no keys pressed, none of the three part buttons is painted as chosen.
        assertEquals(R.drawable.gradient, background(activity, R.id.buttonIntPart));
        assertEquals(R.drawable.gradient, background(activity, R.id.buttonNumerator));
        assertEquals(R.drawable.gradient, background(activity, R.id.buttonDenominator));
        assertTrue(activity.mInterstitialAd.isLoaded());
    }

    @Test
    public void theChosenPartIsPaintedAndFractionPartsWaitForADecimal() {
        MainActivity activity = type("N");
        assertEquals(R.drawable.gradient, background(activity, R.id.buttonIntPart));
        assertEquals(R.drawable.gradient2, background(activity, R.id.buttonNumerator));
        assertEquals(R.drawable.gradient, background(activity, R.id.buttonDenominator));

        // "W1." starts decimal places on the whole part. The following N is expected to leave the
        // whole part chosen and the numerator unpainted.
        activity = type("W1.N");
        assertEquals(R.drawable.gradient2, background(activity, R.id.buttonIntPart));
        assertEquals(R.drawable.gradient, background(activity, R.id.buttonNumerator));
    }

    @Test
    public void digitsGoToTheChosenPart() {
        // Each term is prefixed by its sign, so the first term gets "+". A plain whole part has no
        // trailing space, while a fraction or a mixed number ends in one.
        assertShows("+  12$$", "W12");
        assertShows("+ \\frac{1}{2} $$", "N1D2");
        assertShows("+ 2\\frac{1}{3} $$", "W2N1D3");
    }

    @Test
    public void thePointTakesDecimalPlacesOnlyOnAWholePart() {
        assertShows("+  1.25 $$", "W1.25");
        // Once the numerator has a digit, the point is expected to be dropped, and the 5 becomes
        // the whole part of the same term.
        assertShows("+ 5\\frac{1}{} $$", "N1W.5");
    }

    @Test
    public void operatorsCommitATermOrReplaceThePendingSign() {
        assertShows("+ \\frac{1}{2}  * $$", "N1D2*");
        assertShows("+ \\frac{1}{2}  - $$", "N1D2*-");
        // An operator pressed before any term is entered leaves the view empty.
        assertEquals("", type("*").mathView.getText());
        // The leading "/" is expected to be ignored, and "-" becomes the sign of the first term.
        assertShows("-  3$$", "/-W3");
    }

    @Test
    public void deleteDropsADigitThenTheSignThenEverything() {
        assertShows("+  1$$", "W12<");
        assertShows("+  1.2 $$", "W1.25<");
        assertShows("+ \\frac{1}{} $$", "N12<");
        assertShows("+ \\frac{}{3} $$", "D34<");
        // The two deletes first remove the 5 and then the term. A point typed on an empty whole
        // part is shown as "0.3".
        assertShows("+  0.3 $$", "W5<<W.3");
        assertShows("+ \\frac{1}{2}  +  3$$", "N1D2*<W3");
        // Deleting the pending "*" falls back to "+", so the value is 1/2 + 3 = 3.5.
        assertValue("3.5", "N1D2*<W3=");
        MainActivity activity = type("W1+<");
        // After "+" is deleted, the committed term 1 is still shown. The next delete clears
        // everything.
        assertEquals("$$   +  1 $$", activity.mathView.getText());
        activity.findViewById(R.id.buttonDelete).performClick();
        assertEquals("$$  $$", activity.mathView.getText());
    }

    @Test
    public void equalsShowsTheDecimalValue() {
        assertValue("0.8333333", "N1D2+N1D3=");
    }

    @Test
    public void equalsTurnsMixedNumbersAndDecimalsIntoFractionsAndFoldsChainsFirst() {
        assertValue("1.75", "W2N1D3*N3D4=");
        assertValue("1.75", "W1.25+W.5=");
        assertValue("1.53", "W.53+W1=");
        // 50000/3 * 50000/7 = 2.5e9 / 21 = 119047619.05. Java float text rounds this to the
        // nearest float, 119047616, and writes it as 1.19047616E8.
        assertValue("1.19047616E8", "N50000D3*N50000D7=");
        assertValue("0.6666667", "N1D2/N3D4=");
        assertValue("-2.0", "W3-W5=");
        // Products and quotients fold before the sum: 1/2 * 3/4 = 3/8 and 1/3 / (2/3) = 1/2,
        // giving 3/8 + 4/8 = 7/8 = 0.875.
        assertValue("0.875", "N1D2*N3D4+N1D3/N2D3=");
    }

    @Test
    public void equalsKeepsTheSignOfALoneTerm() {
        assertValue("-0.5", "-N1D2=");
        // The sign covers the whole mixed number, -(11 + 1/4) = -11.25, not -11 + 1/4.
        assertValue("-11.25", "-W11N1D4=");
        assertValue("-6.0", "-W2*W3=");
    }

    @Test
    public void showSolutionStartsSolutionAndShowsTheLoadedInterstitial() {
        MainActivity activity = type("N1D2S");
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Solution.class.getName(), started.getComponent().getClassName());
        // A loaded interstitial is expected after the click as well as at start.
        assertTrue(activity.mInterstitialAd.isLoaded());
    }

    @Test
    public void equalsAndSolutionWaitForACompleteTerm() {
        // A term without a denominator is incomplete, so "=" gives no value and the solution
        // button starts no activity.
        assertValue("", "N1=");
        assertNull(shadowOf(type("N1S")).getNextStartedActivity());
    }
}
