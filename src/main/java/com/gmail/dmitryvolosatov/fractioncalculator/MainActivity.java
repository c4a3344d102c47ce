/*
 * Single-screen fraction calculator. Digit keys build the terms of an expression, and each term is
 * stored in parallel array slots: whole or decimal part, numerator, denominator, count of decimal
 * places, and sign. Number indexes these slots, and a set of mode flags decides which part a digit
 * goes into. Each key press updates the arrays and calls output(), which draws the current term as
 * LaTeX after the finished text kept in Output. Operator keys close the current term, grow the
 * arrays through arraycopy() and store the operator as the sign of the next term. The equals key
 * runs fastSolution(), which turns every term into a plain fraction, folds multiplication and
 * division chains, and adds the rest over a common denominator; the solution key instead copies
 * the arrays into static fields and opens Solution.
 */
package com.gmail.dmitryvolosatov.fractioncalculator;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import io.github.kexanie.library.MathView;

public class MainActivity extends AppCompatActivity {

    /**
     * Receives the decimal result written by fastSolution.
     */
    TextView mathView1;
    /**
     * Shows the expression as LaTeX wrapped in "$$ ... $$"; operator handlers read this text back
     * to capture finished terms.
     */
    MathView mathView;

    Button button1, button2, button3, button4, button5, button6, button7, button8, button9, button0;
    Button buttonPlus, buttonMinus, buttonMultiplication, buttonDivision, buttonEquation, buttonShowSol;
    Button buttonIntPart, buttonNumerator, buttonDenominator, buttonPoint, buttonDelete;

    /**
     * Parallel per-term arrays indexed by term. They always have Number + 2 slots, so Sign[Number
     * + 1] can be read as the still-empty slot for the next operator. In decimal entry IntPart
     * holds the whole decimal value, not just the integer part.
     */
    float[] IntPart = new float[2];
    int[] Numerator = new int[2];
    int[] Denominator = new int[2];
    int[] Decimal = new int[2];
    String[] Sign = new String[2];

    /**
     * Intermediate buffers used only by arraycopy() while the main arrays are replaced by longer
     * ones; between calls they have one slot less than the main arrays.
     */
    float[] IntPart1 = new float[2];
    int[] Numerator1 = new int[2];
    int[] Denominator1 = new int[2];
    int[] Decimal1 = new int[2];
    String[] Sign1 = new String[2];

    /**
     * Snapshot filled by the solution key just before Solution starts. The Intent carries no
     * extras, so these fields and Number2 are the only data handed over here.
     */
    public static float[] IntPart2;
    public static int[] Numerator2;
    public static int[] Denominator2;
    public static int[] Decimal2;
    public static String[] Sign2;
    public static int Number2 = 0;

    /**
     * Index of the term being typed. It grows by one each time an operator closes a complete term
     * and returns to 0 only on a full clear.
     */
    int Number = 0;

    /**
     * Decimal place the next digit goes into, 1 meaning tenths; it is set back to 1 whenever
     * decimal entry ends.
     */
    int NumberDecimal = 1;
    /**
     * Input mode. The three part flags are set one at a time by their keys. IfDecimal marks
     * decimal entry into the whole part, and while it is set the numerator and denominator keys
     * are refused.
     */
    Boolean IfIntPart = false, IfNumerator = false, IfDenominator = false, IfDecimal = false;
    /**
     * LaTeX for every finished term and operator before the current term, without the "$$"
     * delimiters.
     */
    String Output = "";

    InterstitialAd mInterstitialAd;


    /**
     * Binds the views, starts loading the first ad and wires every key; the state begins as one
     * empty first term with no mode selected.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        getSupportActionBar().hide();

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Term 0 starts empty and unsigned; output() gives it an implicit "+" once a digit
        // arrives.
        for(int i = 0; i < 2; i++){
            IntPart[i] = 0;
            Numerator[i] = 0;
            Denominator[i] = 0;
            Decimal[i] = 0;
            Sign[i] = null;
        }

        button1 = (Button) findViewById(R.id.button1);
        button2 = (Button) findViewById(R.id.button2);
        button3 = (Button) findViewById(R.id.button3);
        button4 = (Button) findViewById(R.id.button4);
        button5 = (Button) findViewById(R.id.button5);
        button6 = (Button) findViewById(R.id.button6);
        button7 = (Button) findViewById(R.id.button7);
        button8 = (Button) findViewById(R.id.button8);
        button9 = (Button) findViewById(R.id.button9);
        button0 = (Button) findViewById(R.id.button0);

        buttonIntPart = (Button) findViewById(R.id.buttonIntPart);
        buttonNumerator = (Button) findViewById(R.id.buttonNumerator);
        buttonDenominator = (Button) findViewById(R.id.buttonDenominator);

        buttonPlus = (Button) findViewById(R.id.buttonPlus);
        buttonMinus = (Button) findViewById(R.id.buttonMinus);
        buttonMultiplication = (Button) findViewById(R.id.buttonMultiplication);
        buttonDivision = (Button) findViewById(R.id.buttonDivision);
        buttonEquation = (Button) findViewById(R.id.buttonEquation);

        buttonPoint = (Button) findViewById(R.id.buttonPoint);
        buttonDelete = (Button) findViewById(R.id.buttonDelete);

        buttonShowSol = (Button) findViewById(R.id.buttonShowSol);

        mathView =(MathView) findViewById(R.id.mathView);
        mathView1 = (TextView) findViewById(R.id.mathView1);

        // The listener loads a new ad each time one is closed, so the solution key has a fresh one
        // to show next time.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
            }
        });

        requestNewInterstitial();

        // Paints all three mode keys as unselected, matching the flags, which all start false.
        buttonClick();

        // Each digit key only forwards its value; SetNumber picks the part that receives it.
        button1.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                SetNumber(1);
            }
        });
        button2.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                SetNumber(2);
            }
        });
        button3.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                SetNumber(3);
            }
        });
        button4.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                SetNumber(4);
            }
        });
        button5.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                SetNumber(5);
            }
        });
        button6.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                SetNumber(6);
            }
        });
        button7.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                SetNumber(7);
            }
        });
        button8.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                SetNumber(8);
            }
        });
        button9.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                SetNumber(9);
            }
        });
        button0.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                SetNumber(0);
            }
        });

        // The whole-part key switches mode even during decimal entry, but the numerator and
        // denominator keys below are ignored while IfDecimal is set, so a decimal term never gains
        // fraction parts.
        buttonIntPart.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                IfIntPart = true;
                IfNumerator = false;
                IfDenominator = false;

                buttonClick();
            }
        });
        buttonNumerator.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if(!IfDecimal){
                IfIntPart = false;
                IfNumerator = true;
                IfDenominator = false;

                buttonClick();
                }
            }
        });
        buttonDenominator.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if(!IfDecimal) {
                    IfIntPart = false;
                    IfNumerator = false;
                    IfDenominator = true;

                    buttonClick();
                }
            }
        });

        // Operator keys accept a term only when it is a complete fraction (numerator and
        // denominator non-zero) or a bare whole or decimal part. A term with only a numerator or
        // only a denominator, or a whole part plus one of them, leaves the key without effect.
        buttonPlus.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Copies the display, which ends with the finished term, into Output just before
                // that term is closed below; the two tests match the two closing branches.
                // substring(2, length - 2) strips the "$$" from both ends, so "$$ X $$" becomes "
                // X ".
                if((Sign[Number+1] == null) && (Denominator[Number] != 0) && (Numerator[Number] != 0)){
                    Output = mathView.getText();
                    Output = Output.substring(2,Output.length()-2);
                    }

                if((Sign[Number+1] == null) && (IntPart[Number] != 0) && (Denominator[Number] == 0) && (Numerator[Number] == 0)){
                    Output = mathView.getText();
                    Output = Output.substring(2,Output.length()-2);
                }

                // Closing a complete term: the operator becomes the sign of the new term Number,
                // the mode resets, and the arrays grow so that a slot for the following sign
                // exists.
                if((Denominator[Number] != 0) && (Numerator[Number] != 0)) {
                    Number++;
                    Sign[Number] = "+";
                    allFalse();
                    arraycopy();
                    mathView.setText(String.format("$$ %s %s $$", Output, Sign[Number]));
                }
                // On an empty term the key only sets or replaces its sign, so pressing "-" right
                // after "+" swaps the operator instead of adding a term; this also lets the first
                // term start with "+" or "-". After the block above has advanced Number, this test
                // sees the new empty term and writes the same sign and text again.
                if((Denominator[Number] == 0) && (Numerator[Number] == 0) && (IntPart[Number] == 0)){
                    Sign[Number] = "+";
                    mathView.setText(String.format("$$ %s %s $$", Output, Sign[Number]));
                }
                if((IntPart[Number] != 0) && (Denominator[Number] == 0) && (Numerator[Number] == 0)) {
                    Number++;
                    Sign[Number] = "+";
                    allFalse();
                    arraycopy();
                    mathView.setText(String.format("$$ %s %s $$", Output, Sign[Number]));
                }
            }
        });

        // Same rules as the plus key, using "-".
        buttonMinus.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if((Sign[Number+1] == null) && (Denominator[Number] != 0) && (Numerator[Number] != 0)){
                    Output = mathView.getText();
                    Output = Output.substring(2,Output.length()-2);
                }

                if((Sign[Number+1] == null) && (IntPart[Number] != 0) && (Denominator[Number] == 0) && (Numerator[Number] == 0)){
                    Output = mathView.getText();
                    Output = Output.substring(2,Output.length()-2);
                }

                if((Denominator[Number] != 0) && (Numerator[Number] != 0)) {
                    Number++;
                    Sign[Number] = "-";
                    allFalse();
                    arraycopy();
                    mathView.setText(String.format("$$ %s %s $$", Output, Sign[Number]));
                }
                if((Denominator[Number] == 0) && (Numerator[Number] == 0) && (IntPart[Number] == 0)){
                    Sign[Number] = "-";
                    mathView.setText(String.format("$$ %s %s $$", Output, Sign[Number]));
                }
                if((IntPart[Number] != 0) && (Denominator[Number] == 0) && (Numerator[Number] == 0)) {
                    Number++;
                    Sign[Number] = "-";
                    allFalse();
                    arraycopy();
                    mathView.setText(String.format("$$ %s %s $$", Output, Sign[Number]));
                }
            }
        });

        // Same rules as the plus key, using "*".
        buttonMultiplication.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if((Sign[Number+1] == null) && (Denominator[Number] != 0) && (Numerator[Number] != 0)){
                    Output = mathView.getText();
                    Output = Output.substring(2,Output.length()-2);
                }

                if((Sign[Number+1] == null) && (IntPart[Number] != 0) && (Denominator[Number] == 0) && (Numerator[Number] == 0)){
                    Output = mathView.getText();
                    Output = Output.substring(2,Output.length()-2);
                }

                if((Denominator[Number] != 0) && (Numerator[Number] != 0)) {
                    Number++;
                    Sign[Number] = "*";
                    allFalse();
                    arraycopy();
                    mathView.setText(String.format("$$ %s %s $$", Output, Sign[Number]));
                }
                // The Number != 0 test stops "*" and "/" from becoming the sign of the first term,
                // which has no left operand.
                if((Denominator[Number] == 0) && (Numerator[Number] == 0) && (IntPart[Number] == 0) && (Number != 0)){
                    Sign[Number] = "*";
                    mathView.setText(String.format("$$ %s %s $$", Output, Sign[Number]));
                }
                if((IntPart[Number] != 0) && (Denominator[Number] == 0) && (Numerator[Number] == 0)) {
                    Number++;
                    Sign[Number] = "*";
                    allFalse();
                    arraycopy();
                    mathView.setText(String.format("$$ %s %s $$", Output, Sign[Number]));
                }
            }
        });

        // Same rules as the multiplication key, using "/".
        buttonDivision.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if((Sign[Number+1] == null) && (Denominator[Number] != 0) && (Numerator[Number] != 0)){
                    Output = mathView.getText();
                    Output = Output.substring(2,Output.length()-2);
                }

                if((Sign[Number+1] == null) && (IntPart[Number] != 0) && (Denominator[Number] == 0) && (Numerator[Number] == 0)){
                    Output = mathView.getText();
                    Output = Output.substring(2,Output.length()-2);
                }

                if((Denominator[Number] != 0) && (Numerator[Number] != 0)) {
                    Number++;
                    Sign[Number] = "/";
                    allFalse();
                    arraycopy();
                    mathView.setText(String.format("$$ %s %s $$", Output, Sign[Number]));
                }
                if((Denominator[Number] == 0) && (Numerator[Number] == 0) && (IntPart[Number] == 0) && (Number != 0)){
                    Sign[Number] = "/";
                    mathView.setText(String.format("$$ %s %s $$", Output, Sign[Number]));
                }
                if((IntPart[Number] != 0) && (Denominator[Number] == 0) && (Numerator[Number] == 0)) {
                    Number++;
                    Sign[Number] = "/";
                    allFalse();
                    arraycopy();
                    mathView.setText(String.format("$$ %s %s $$", Output, Sign[Number]));
                }
            }
        });

        buttonEquation.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Runs the calculation only when the current term is a bare whole or decimal part
                // or has both numerator and denominator; the middle clause is already covered by
                // the last one.
                if((IntPart[Number] != 0) && (Numerator[Number] ==0) && (Denominator[Number] == 0) || (IntPart[Number] != 0) && (Numerator[Number] !=0) && (Denominator[Number] != 0) || (Numerator[Number] !=0) && (Denominator[Number] != 0)) {
                    fastSolution();
                }
            }
        });

        buttonPoint.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)

            {
                // The point is accepted only in whole-part mode on a term with no fraction parts;
                // output() then shows the value with a trailing point.
                if((Denominator[Number] == 0) && (Numerator[Number] == 0) && (IfIntPart)){
                    IfDecimal = true;
                    output();
                }
            }
        });

        buttonDelete.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)

            {
                if(IfIntPart){
                    // For a whole number this drops the last digit, since the expression equals
                    // a/10 truncated: 123 gives 12.3 - 0.3 = 12.
                    if(((int)IntPart[Number] == IntPart[Number]) && IntPart[Number] != 0 && !IfDecimal){
                        IntPart[Number] = (IntPart[Number]/10) - ( (IntPart[Number]/10) - (int)(IntPart[Number]/10));
                        output();
                    } else {
                        // In decimal entry this removes the last typed decimal digit. With 1.25
                        // and NumberDecimal 3, x = 0.25, which is scaled by 10 to 2.5; its
                        // fraction 0.5 is scaled back to 0.05, leaving 1.2 and NumberDecimal 2.
                        float x = IntPart[Number] - (int)IntPart[Number];
                        x = (float) (x * Math.pow(10.0, NumberDecimal - 2));
                        x = (float) ((x - (int)x)/ Math.pow(10.0, NumberDecimal - 2));
                        IntPart[Number] = IntPart[Number] - x;
                        output();
                        NumberDecimal--;

                            // Once no decimal digits remain, the point itself goes. For "1."
                            // NumberDecimal is 1, x stays 0, and the decrement to 0 ends decimal
                            // mode.
                            if(NumberDecimal <= 1)
                            {
                                IfDecimal = false;
                                NumberDecimal = 1;
                                output();
                            }
                    }
                    // An emptied part releases the input mode, so the next digit is ignored until
                    // a part key is pressed again.
                    if(IntPart[Number] == 0) {
                        IfIntPart = false;
                        IfNumerator = false;
                        IfDenominator = false;
                        buttonClick();
                    }
                }else  if (IfDenominator){
                    Denominator[Number] = Denominator[Number]/10;
                    output();
                    if(Denominator[Number] == 0) {
                    IfIntPart = false;
                    IfNumerator = false;
                    IfDenominator = false;
                    buttonClick();
                    }
                } else if (IfNumerator){
                    Numerator[Number] = Numerator[Number]/10;
                    output();
                    if(Numerator[Number] == 0) {
                        IfIntPart = false;
                        IfNumerator = false;
                        IfDenominator = false;
                        buttonClick();
                    }
                } else if ((IntPart[Number] == 0) && (Numerator[Number] == 0) && (Denominator[Number] == 0) && (Sign[Number] != null) && (Number != 0)) {
                    Sign[Number] = null;
                    output();
                } else if ((IntPart[Number] == 0) && (Numerator[Number] == 0) && (Denominator[Number] == 0) && (Sign[Number] == null) && (Number != 0)) {
                    // Full clear: fresh two-slot arrays and buffers, Number 0 and an empty Output,
                    // the same state onCreate sets up.
                    IntPart = new float[2];
                    Numerator = new int[2];
                    Denominator = new int[2];
                    Decimal = new int[2];
                    Sign = new String[2];

                    IntPart1 = new float[2];
                    Numerator1 = new int[2];
                    Denominator1 = new int[2];
                    Decimal1 = new int[2];
                    Sign1 = new String[2];

                    allFalse();
                    Number = 0;

                    for (int i = 0; i < 2; i++) {
                        IntPart[i] = 0;
                        Numerator[i] = 0;
                        Denominator[i] = 0;
                        Decimal[i] = 0;
                        Sign[i] = null;

                        IntPart1[i] = 0;
                        Numerator1[i] = 0;
                        Denominator1[i] = 0;
                        Decimal1[i] = 0;
                        Sign1[i] = null;
                    }

                    Output = "";
                    output();
                }
            }
        });

        buttonShowSol.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Same validity test as the equals key.
                if((IntPart[Number] != 0) && (Numerator[Number] ==0) && (Denominator[Number] == 0) || (IntPart[Number] != 0) && (Numerator[Number] !=0) && (Denominator[Number] != 0) || (Numerator[Number] !=0) && (Denominator[Number] != 0)) {

                    // The snapshot arrays have the same Number + 2 length as the current ones, so
                    // each copy fills them completely.
                    IntPart2 = new float[Number + 2];
                    Numerator2 = new int[Number + 2];
                    Denominator2 = new int[Number + 2];
                    Decimal2 = new int[Number + 2];
                    Sign2 = new String[Number + 2];

                    System.arraycopy(IntPart,0,IntPart2,0,IntPart.length);
                    System.arraycopy(Numerator,0,Numerator2,0,Numerator.length);
                    System.arraycopy(Denominator,0,Denominator2,0,Denominator.length);
                    System.arraycopy(Decimal,0,Decimal2,0,Decimal.length);
                    System.arraycopy(Sign,0,Sign2,0,Sign.length);
                    Number2 = Number;

                    Intent intent = new Intent(v.getContext(), Solution.class);
                    startActivity(intent);

                    // After Solution is started, the interstitial is shown only if it has finished
                    // loading; otherwise nothing is shown.
                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                    }

                }
            }
        });
    }

    /**
     * Redraws Output followed by the current term as LaTeX. The branch is picked by which of the
     * whole part, numerator and denominator are zero, so an unfinished fraction shows an empty
     * slot: a numerator of 3 alone gives \frac{3}{}.
     */
    public void output () {
        // A term with no sign (the first one, or one whose sign was deleted) gets an implicit "+"
        // once any of its parts is non-zero.
        if ((IntPart[Number] != 0) || (Numerator[Number] != 0) || (Denominator[Number] != 0)) {
            if (Sign[Number] == null) {
                Sign[Number] = "+";
            }
        }
         // For an empty term only the finished text and the pending sign, if any, are shown.
         if((IntPart[Number] == 0) && (Numerator[Number] == 0) && (Denominator[Number] == 0) && (Sign[Number] == null)) {
            mathView.setText(String.format("$$ %s $$", Output));
        } else if((IntPart[Number] == 0) && (Numerator[Number] == 0) && (Denominator[Number] == 0) && (Sign[Number] != null)){
            mathView.setText(String.format("$$ %s %s$$", Output, Sign[Number]));

        } else if (IfDecimal && ((int)IntPart[Number] == IntPart[Number])) {
            // Integer-valued decimal entry keeps the trailing point, as in "5."; otherwise
            // Float.toString prints the digits, as in 5.25.
            mathView.setText(String.format("$$ %s %s  %s. $$", Output, Sign[Number], (int)IntPart[Number]));

        } else if (IfDecimal) {
            mathView.setText(String.format("$$ %s %s  %s $$", Output, Sign[Number], Float.toString(IntPart[Number])));

        } else if ((IntPart[Number] != 0) && (Numerator[Number] ==0) && (Denominator[Number] == 0)){
            // Whole parts are cast to int so a float 12.0 prints as 12.
            mathView.setText(String.format("$$ %s %s  %s$$", Output, Sign[Number], (int)IntPart[Number]));

        } else if ((IntPart[Number] == 0) && (Numerator[Number] !=0) && (Denominator[Number] == 0)) {
            mathView.setText(String.format("$$ %s %s \\frac{%s}{} $$", Output, Sign[Number], Numerator[Number]));

        } else if ((IntPart[Number] != 0) && (Numerator[Number] !=0) && (Denominator[Number] == 0)) {
            // Mixed numbers place the whole part directly before \frac.
            mathView.setText(String.format("$$ %s %s %s\\frac{%s}{} $$", Output, Sign[Number], (int)IntPart[Number], Numerator[Number]));

        } else if ((IntPart[Number] == 0) && (Numerator[Number] ==0) && (Denominator[Number] != 0)) {
            mathView.setText(String.format("$$ %s %s \\frac{}{%s} $$", Output, Sign[Number], Denominator[Number]));

        } else if ((IntPart[Number] != 0) && (Numerator[Number] ==0) && (Denominator[Number] != 0)) {
            mathView.setText(String.format("$$ %s %s %s\\frac{}{%s} $$", Output, Sign[Number], (int)IntPart[Number], Denominator[Number]));

        } else if ((IntPart[Number] == 0) && (Numerator[Number] !=0) && (Denominator[Number] == 0)) {
            mathView.setText(String.format("$$ %s %s \\frac{%s}{} $$", Output, Sign[Number], Numerator[Number]));

        } else if ((IntPart[Number] == 0) && (Numerator[Number] != 0) && (Denominator[Number] != 0)) {
            mathView.setText(String.format("$$ %s %s \\frac{%s}{%s} $$", Output, Sign[Number], Numerator[Number], Denominator[Number]));

        } else if ((IntPart[Number] != 0) && (Numerator[Number] !=0) && (Denominator[Number] != 0)) {
            mathView.setText(String.format("$$ %s %s %s\\frac{%s}{%s} $$", Output, Sign[Number], (int)IntPart[Number], Numerator[Number],Denominator[Number]));
        }

    }

    /**
     * Grows all five term arrays to Number + 2 slots while keeping their contents, using the
     * buffers as intermediates. It must run after Number is incremented: the old length is then
     * Number + 1, equal to the buffer length, so each copy fits. The buffers are then reallocated
     * at the new length for the next call. Example: when Number becomes 1, the arrays go from 2 to
     * 3 slots.
     */
    public void arraycopy () {
        System.arraycopy(IntPart,0,IntPart1,0,IntPart.length);
        IntPart = new float[Number + 2];
        System.arraycopy(IntPart1,0,IntPart,0,IntPart1.length);
        IntPart1 = new float[Number + 2];

        System.arraycopy(Numerator,0,Numerator1,0,Numerator.length);
        Numerator = new int[Number + 2];
        System.arraycopy(Numerator1,0,Numerator,0,Numerator1.length);
        Numerator1 = new int[Number + 2];

        System.arraycopy(Denominator,0,Denominator1,0,Denominator.length);
        Denominator = new int[Number + 2];
        System.arraycopy(Denominator1,0,Denominator,0,Denominator1.length);
        Denominator1 = new int[Number + 2];

        System.arraycopy(Decimal,0,Decimal1,0,Decimal.length);
        Decimal = new int[Number + 2];
        System.arraycopy(Decimal1,0,Decimal,0,Decimal1.length);
        Decimal1 = new int[Number + 2];

        System.arraycopy(Sign,0,Sign1,0,Sign.length);
        Sign = new String[Number + 2];
        System.arraycopy(Sign1,0,Sign,0,Sign1.length);
        Sign1 = new String[Number + 2];
    }

    /**
     * Ends any input mode and decimal entry before a new term starts, and repaints the mode keys
     * to match.
     */
    public void allFalse () {
        IfDecimal = false;
        IfIntPart = false;
        IfNumerator = false;
        IfDenominator = false;
        NumberDecimal = 1;
        buttonClick();
    }

    /**
     * Appends a digit to the part chosen by the mode flags, then redraws. Whole, numerator and
     * denominator digits shift left, so 12 then 3 gives 123. With no mode set the digit is
     * dropped, but output() still runs.
     */
    public void SetNumber (int n) {
        if (IfIntPart) {
            if(!IfDecimal) {
                IntPart[Number] = IntPart[Number]*10 + n;
            } else {
                // The digit is added at place NumberDecimal, then the value is rounded to that
                // many places to cancel float error. For 1.2 plus 5 at place 2 this gives 1.25;
                // the scaled value rounds to 125, which is divided by 100. Decimal[Number] keeps
                // the place count for fastSolution.
                IntPart[Number] = (float) (IntPart[Number] + n/ Math.pow(10.0, NumberDecimal));
                float x = (float) (IntPart[Number] * Math.pow(10.0, NumberDecimal));
                x = Math.round(x);
                IntPart[Number] = (float) (x/ Math.pow(10.0, NumberDecimal));

                Decimal[Number] = NumberDecimal;
                NumberDecimal++;
            }
        } else if (IfNumerator && !IfDecimal){
            Numerator[Number] = Numerator[Number]*10 + n;
        } else if (IfDenominator && !IfDecimal){
            Denominator[Number] = Denominator[Number]*10 + n;
        }
        output();
    }

    /**
     * Highlights the active part's key with gradient2 and shows the others with gradient; callers
     * run it after changing the flags.
     */
    public void buttonClick() {
        if (IfIntPart) {
            buttonIntPart.setBackgroundResource(R.drawable.gradient2);
        } else {
            buttonIntPart.setBackgroundResource(R.drawable.gradient);
        }

        if (IfNumerator) {
            buttonNumerator.setBackgroundResource(R.drawable.gradient2);
        } else {
            buttonNumerator.setBackgroundResource(R.drawable.gradient);
        }

        if (IfDenominator) {
            buttonDenominator.setBackgroundResource(R.drawable.gradient2);
        } else {
            buttonDenominator.setBackgroundResource(R.drawable.gradient);
        }
    }

    /**
     * Builds a default request; it runs once at start and again after every close of the ad.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Evaluates the whole expression in stages on local copies that shadow the fields, so the
     * entered terms and the display stay unchanged, then writes the decimal value into mathView1.
     */
    private void fastSolution () {

        int Out = 0;
        Boolean first = true;
        Boolean use = false;

        // Running numerator and denominator of the sum; long gives more room for products of
        // several denominators.
        long finalNumerator = 0;
        long finalNumerator1 = 0;
        long finalDenominator = 1;

        // Number1 counts the terms (indices 0 to Number). With Number1 + 2 slots, Sign1[Out + 1]
        // is always in range, and after the last term it is null, which closes any open
        // multiplication chain.
        int Number1 = Number + 1;

        float[] IntPart1 = new float[Number1 + 2];
        long[] Numerator1 = new long[Number1 + 2];
        long[] Denominator1 = new long[Number1 + 2];
        int[] Decimal1 = new int[Number1 + 2];
        String[] Sign1 = new String[Number1 + 2];

        for(int i = 0; i < Number1 + 2; i++) {
            IntPart1[i] = 0;
            Numerator1[i] = 0;
            Denominator1[i] = 0;
            Decimal1[i] = 0;
            Sign1[i] = null;
        }

        System.arraycopy(IntPart,0,IntPart1,0,IntPart.length);
        for(int i = 0; i < Numerator.length; i++) {
            Numerator1[i] = Numerator[i];
            Denominator1[i] = Denominator[i];
        }
        System.arraycopy(Decimal,0,Decimal1,0,Decimal.length);
        System.arraycopy(Sign,0,Sign1,0,Sign.length);


        // Preobrazovanie smeshannych dro6ei v nepravilnye
        for (; Out < Number1; Out++) {
            // The first pass only checks whether a mixed number exists; the second rewrites each
            // one as an improper fraction and clears its whole part, so 2 1/3 becomes 7/3.
            if ((IntPart1[Out] != 0) && (Numerator1[Out] !=0) && (Denominator1[Out] != 0) ) {
                use = true;
            }
        }

        Out = 0;
        if (use) {
            for (; Out < Number1; Out++) {
                if ((IntPart1[Out] != 0) && (Numerator1[Out] !=0) && (Denominator1[Out] != 0) ){
                    Numerator1[Out] = (int)IntPart1[Out] * Denominator1[Out] + Numerator1[Out];
                    IntPart1[Out] = 0;
                }
            }
            use = false;
        }


        // Preobrazovanie iz desiatychnych dro6ei v obuknovennye
        for (Out = 0; Out < Number1; Out++) {
            // Bare whole or decimal terms become fractions: 1.25 with Decimal 2 becomes 125/100 by
            // rounding the scaled float, and a whole 4 becomes 4/1. After this stage every term
            // has a numerator and a denominator.
            if ((IntPart1[Out] != 0) && (Numerator1[Out] ==0) && (Denominator1[Out] == 0) ){
                use = true;
            }
        }

        Out = 0;
        if (use) {
            for (; Out < Number1; Out++) {
                if ((IntPart1[Out] != 0) && (Numerator1[Out] ==0) && (Denominator1[Out] == 0) ) {
                    if ((int) IntPart1[Out] != IntPart1[Out]) {
                        IntPart1[Out] = IntPart1[Out] * (int) Math.pow(10.0, Decimal1[Out]);
                        Denominator1[Out] = (int) Math.pow(10.0, Decimal1[Out]);
                        Numerator1[Out] = Math.round(IntPart1[Out]);
                        IntPart1[Out] = 0;
                    } else {
                        Numerator1[Out] = (int) IntPart1[Out];
                        IntPart1[Out] = 0;
                        Denominator1[Out] = 1;
                    }
                }
            }
            use = false;
        }

        // Poisk * i dely v primere
        for (Out = 0; Out < Number1; Out++) {
            // Signs are compared with ==, which relies on every stored sign coming from these same
            // string literals, which Java interns.
            if ((Sign1[Out] == "*") || (Sign1[Out] == "/")) {
                use = true;
            }
        }

        Out = 0;
        if (use) {

            // muldiv lists one chain of "*" and "/" operators. The magnitude of each entry is the
            // index of the right-hand term, and a negative value means division. 0 marks an unused
            // slot, which is unambiguous because a right-hand index is at least 1.
            int[] muldiv = new int[Number1];

            int md = 0;
            String Numer = "";
            String Denomin = "";
            int base = 0;

            for (int i = 0; i < Number1; i++) {
                muldiv[i] = 0;
            }

            // A chain grows while the next term's sign is "*" or "/". The first other sign, or the
            // null after the last term, folds the chain into base, the term just before it.
            for (; Out < Number1; Out++) {

                if (Sign1[Out + 1] == "*") {
                    muldiv[md] = Out + 1;
                    md++;

                } else if (Sign1[Out + 1] == "/") {
                    muldiv[md] = (Out + 1) * -1;
                    md++;

                } else {

                    for (int i = 0; i < md; i++) {

                        // base is the left operand: the term before the first operator of the
                        // chain.
                        if ((i == 0) && (muldiv[i] != 0)) {
                            base = Math.abs(muldiv[i]) - 1;
                            Numer = Numer.concat(Long.toString(Numerator1[base])).concat("*");
                            Denomin = Denomin.concat(Long.toString(Denominator1[base])).concat("*");

                        }

                        // Multiplication multiplies the base fraction by the factor. The consumed
                        // term is zeroed and its sign cleared so later stages skip it. Example 1/2
                        // + 2/3 * 3/4: at Out 2 the chain [2] folds term 2 into term 1, making it
                        // 6/12 and leaving +1/2 + 6/12.
                        if (muldiv[i] > 0) {
                            Numer = Numer.concat(Long.toString(Numerator1[muldiv[i]])).concat("*");
                            Denomin = Denomin.concat(Long.toString(Denominator1[muldiv[i]])).concat("*");

                            Numerator1[base] *= Numerator1[muldiv[i]];
                            Denominator1[base] *= Denominator1[muldiv[i]];

                            Denominator1[muldiv[i]] = 0;
                            Numerator1[muldiv[i]] = 0;
                            Sign1[muldiv[i]] = null;
                        }

                        // Division multiplies the base by the reciprocal, so base 1/2 divided by
                        // term 3/4 becomes 4/6.
                        if (muldiv[i] < 0) {
                            Numer = Numer.concat(Long.toString(Denominator1[Math.abs(muldiv[i])])).concat("*");
                            Denomin = Denomin.concat(Long.toString(Numerator1[Math.abs(muldiv[i])])).concat("*");

                            Numerator1[base] *= Denominator1[Math.abs(muldiv[i])];
                            Denominator1[base] *= Numerator1[Math.abs(muldiv[i])];

                            Denominator1[Math.abs(muldiv[i])] = 0;
                            Numerator1[Math.abs(muldiv[i])] = 0;
                            Sign1[Math.abs(muldiv[i])] = null;
                        }
                    }
                    // Resets the chain only when one was collected, ready for the next chain
                    // further right.
                    if (muldiv[0] != 0) {
                        for (int i = 0; i < Number1; i++) {
                            muldiv[i] = 0;
                        }
                        md = 0;
                        Numer = "";
                        Denomin = "";
                        base = 0;
                    }

                }
            }
            Out = 0;
        }

        // Clears the flag so the next stage starts from false.
        if(use) {
            Out = 0;
            use = false;
        }

        // Proverka na odno 4islo
        int count = 0;
        // use becomes true only if at least two terms still carry a sign, meaning there is a sum
        // left to form.
        for (; Out < Number1; Out++) {
            if (Sign1[Out] != null) {
                if(count != 0) {
                    use = true;
                }
                count++;
            }
        }

        Out = 0;
        if(use) {
            // The common denominator is the product of all remaining denominators; both branches
            // multiply the same way. In the example this is 2 * 12 = 24.
            for (; Out < Number1; Out++) {
                if (Sign1[Out] != null) {
                    if (first) {
                        finalDenominator *= Denominator1[Out];
                        first = false;
                        } else {
                            finalDenominator *= Denominator1[Out];
                            }
                        }
                    }

            Out = 0;
            first = true;

            // Each term's numerator, negated for "-", is multiplied by every other remaining
            // denominator and added to the total: 1 * 12 + 6 * 2 = 24, so the result is 24 / 24 =
            // 1.0.
            for (; Out < Number1; Out++) {
                if (Sign1[Out] != null) {
                    if (Sign1[Out] == "+") {
                        if (first) {
                            finalNumerator1 = Numerator1[Out];

                            first = false;

                        } else {
                            finalNumerator1 = Numerator1[Out];

                        }

                    } if (Sign1[Out] == "-") {
                        if (first) {
                            Numerator1[Out] *= -1;
                            finalNumerator1 = Numerator1[Out];

                            first = false;
                        } else {
                            Numerator1[Out] *= -1;
                            finalNumerator1 = Numerator1[Out];
                        }
                    }
                        for (int i = 0; i < Number1; i++) {
                            if ((Sign1[i] != null) && (i != Out)) {
                                finalNumerator1 *= Denominator1[i];
                            }
                        }
                    finalNumerator += finalNumerator1;
                }
            }
        } else {
            // A single remaining term is itself the result, with its sign applied.
            for (; Out < Number1; Out++) {
                if (Sign1[Out] != null) {

                    finalNumerator = Numerator1[Out];
                    if (Sign1[Out] == "-") finalNumerator *= -1;
                    finalDenominator = Denominator1[Out];
                }
                // Falls back to the whole part when that term has neither numerator nor
                // denominator.
                if ((Sign1[Out] != null) && (Numerator1[Out] == 0) && (Denominator1[Out] == 0)) {

                    finalNumerator = (long) IntPart1[Out];
                    finalDenominator = 1;
                }
            }
    }
        // The numerator is made a float before dividing, so the fractional part of the quotient is
        // kept rather than truncated.
        float result = finalNumerator;
        result = result / finalDenominator;

        mathView1.setText(Float.toString(result));
    }
}
