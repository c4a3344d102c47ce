package com.gmail.dmitryvolosatov.fractioncalculator;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Drives the app as a user does: MainActivity started from the manifest's launcher intent, its
 * buttons clicked, and Solution started from the Intent that the solution button sends.
 */
final class Keypad {

    /** Digits, W N D for the whole part, numerator and denominator, then . + - * / = < (delete) and S (solution). */
    private static final String KEYS = "0123456789WND.+-*/=<S";
    private static final int[] IDS = {
            R.id.button0, R.id.button1, R.id.button2, R.id.button3, R.id.button4,
            R.id.button5, R.id.button6, R.id.button7, R.id.button8, R.id.button9,
            R.id.buttonIntPart, R.id.buttonNumerator, R.id.buttonDenominator, R.id.buttonPoint,
            R.id.buttonPlus, R.id.buttonMinus, R.id.buttonMultiplication, R.id.buttonDivision,
            R.id.buttonEquation, R.id.buttonDelete, R.id.buttonShowSol};

    private Keypad() {
    }

    static Intent launchIntent() {
        return RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
    }

    static MainActivity type(String keys) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launchIntent()).setup().get();
        for (char key : keys.toCharArray()) {
            activity.findViewById(IDS[KEYS.indexOf(key)]).performClick();
        }
        return activity;
    }

    /** Types the keys, presses the solution button and opens the Solution screen it asks for. */
    static Solution solve(String keys) {
        Intent intent = shadowOf(type(keys + "S")).getNextStartedActivity();
        return Robolectric.buildActivity(Solution.class, intent).setup().get();
    }
}
