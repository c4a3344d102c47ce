/*
 * Builds a step-by-step worked solution of a fraction expression as LaTeX in three MathViews, with
 * an ad banner. onCreate copies the terms (sign, whole or decimal part, numerator, denominator)
 * from MainActivity's static arrays. It then runs fixed passes in order: mixed numbers become
 * improper fractions, whole and decimal numbers become fractions, multiply/divide chains fold into
 * one fraction, the remaining terms are added over the product of their denominators, and the
 * result is reduced and turned into a mixed number. Each pass rewrites the shared arrays and
 * appends its step to the running Output string through output() and equations(), which both use
 * the cursor Out.
 */
package com.gmail.dmitryvolosatov.fractioncalculator;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import io.github.kexanie.library.MathView;

public class Solution extends Activity
{
    /**
     * mathView holds the growing chain of steps, mathView1 the question, and mathView2 the entered
     * expression with only its final answer.
     */
    MathView mathView,mathView1,mathView2;
    String[] Sign;
    float[] IntPart; // целая часть
    long[] Numerator; // числитель
    long[] Denominator; // знаменатель
    /**
     * Digits after the decimal point for each term, used as the power of ten when a decimal is
     * turned into a fraction.
     */
    int[] Decimal;
    /**
     * finalNumerator and finalDenominator hold the sum from the addition pass, or the single
     * remaining term; finalNumerator1 is scratch for one cross-multiplied term.
     */
    long finalNumerator=0;
    long finalNumerator1=0;
    long finalDenominator=1;
    /**
     * Static copies of the unreduced result, kept on the class after onCreate.
     */
    static long finalnumerator = 0;
    static long finaldenominator = 0;

    String numerator1,denominator1;
    int Number=0;
    /**
     * Cursor over the terms; output() reads the term at this index, so every pass resets it to 0
     * before looping.
     */
    int Out=0;
    /**
     * Running LaTeX of all steps so far, without the surrounding $$; each write to mathView is
     * read back and stripped to update it.
     */
    String Output="";
    String OutputUp="";
    String OutputDown="";
    String numerator="";
    String denominator="";
    /**
     * first marks the first term while the sum strings are built; use says whether the current
     * pass has work to do.
     */
    Boolean first = true;
    Boolean use = false;
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        setContentView(R.layout.solution);

        mathView = (MathView) findViewById(R.id.mathView);
        mathView1 = (MathView) findViewById(R.id.mathView1);
        mathView2 = (MathView) findViewById(R.id.mathView2);
        mathView.setVisibility(View.GONE);
        mathView1.setVisibility(View.GONE);
        mathView2.setVisibility(View.GONE);

        // The ad SDK is initialized before the banner loads its request.
        MobileAds.initialize(getApplicationContext(), "ca-app-pub-0000000000000000/0000000000");
        AdView mAdView;
        mAdView = (AdView) findViewById(R.id.adView);

        AdRequest adRequest = new AdRequest.Builder().build();

        mAdView.loadAd(adRequest);

        Number = MainActivity.Number2+1;

        // Spare slots past the last term: the multiply/divide pass reads Sign[Out + 1] with Out up to
        // Number - 1.
        IntPart = new float[Number + 2];
        Numerator = new long[Number + 2];
        Denominator = new long[Number + 2];
        Decimal = new int[Number + 2];
        Sign = new String[Number + 2];

        for (int i = 0; i < Number + 2; i++) {
            IntPart[i] = 0;
            Numerator[i] = 0;
            Denominator[i] = 0;
            Decimal[i] = 0;
            Sign[i] = null;
        }
        // Slots past the copied lengths keep the zero and null values set by the loop above.
        System.arraycopy(MainActivity.IntPart2, 0, IntPart, 0, MainActivity.IntPart2.length);
        for (int i = 0; i < MainActivity.Numerator2.length; i++) {
            Numerator[i] = MainActivity.Numerator2[i];
            Denominator[i] = MainActivity.Denominator2[i];
        }
        System.arraycopy(MainActivity.Decimal2, 0, Decimal, 0, MainActivity.Decimal2.length);
        System.arraycopy(MainActivity.Sign2, 0, Sign, 0, MainActivity.Sign2.length);



        // Prints the entered expression term by term; output() skips empty terms.
        while (Out<Number){
            output();
            Output = mathView.getText();
            // Drops the leading and trailing $$ so the next format call can wrap the whole text
            // again.
            Output = Output.substring(2, Output.length() - 2);
            Out++;
        }
        Out=0;
        // Snapshots the entered expression: mathView1 shows it as the question, and mathView2 gets
        // the answer appended at the end.
        OutputUp=Output;
        mathView1.setText(String.format("$$%s = ?$$", OutputUp));
        OutputDown=Output;
        mathView2.setText(String.format("$$%s = $$", OutputDown));
        // Pass 1 applies when some term has whole part, numerator and denominator all nonzero,
        // that is, a mixed number.
        while (Out<Number) {
            if (IntPart[Out] != 0 & Numerator[Out] != 0 & Denominator[Out] != 0) {
                use=true;}
            Out++;}
        Out=0;
        if(use==true) {
            equations();
            while (Out < Number) {
                if (IntPart[Out] != 0 & Numerator[Out] != 0 & Denominator[Out] != 0) {
                    // Shows the conversion, e.g. 2 1/3 as \frac{2*3+1}{3}, then stores 7 as the
                    // numerator and clears the whole part so later passes see a plain fraction.
                    mathView.setText(String.format("$$ %s %s \\frac{%s*%s+%s}{%s} $$",Output,Sign[Out], (int) IntPart[Out],Denominator[Out],Numerator[Out],Denominator[Out]));
                    Numerator[Out] = (int) IntPart[Out]*Denominator[Out] + Numerator[Out];
                    IntPart[Out] = 0;
                } else output();
                Output = mathView.getText();
                Output = Output.substring(2, Output.length() - 2);
                Out++;
            }
            // equations() resets Out, which the loop above left at Number, and the converted
            // expression is printed again in plain fractions.
            equations(); while (Out<Number){output(); Output = mathView.getText(); Output = Output.substring(2, Output.length() - 2);Out++;}
            use=false;}
        Out=0;
        // Pass 2 applies when some term has a whole part and no fraction, that is, a whole or
        // decimal number.
        while (Out<Number) {
            if (IntPart[Out] != 0 & Numerator[Out] == 0 & Denominator[Out] == 0) {
                use=true;}
            Out++;}
        Out=0;
        if(use==true) {
            equations();
            while (Out < Number) {
                if (IntPart[Out] != 0 & Numerator[Out] == 0 & Denominator[Out] == 0) {
                    // A decimal is scaled by 10^Decimal, e.g. 1.25 with Decimal 2 gives 125/100,
                    // rounded so float noise such as 52.999996 for 0.53 gives 53. A whole number
                    // n becomes n/1.
                    if ((int)IntPart[Out]!=IntPart[Out]) {IntPart[Out] = IntPart[Out] * (int) Math.pow(10, Decimal[Out]);Denominator[Out] =(int) Math.pow(10, Decimal[Out]);Numerator[Out]=Math.round(IntPart[Out]);IntPart[Out] = 0;}
                    else {Numerator[Out]=(int)IntPart[Out]; IntPart[Out] = 0;Denominator[Out] =1;
                    }
                    }
                Out++;
            }
            // Only the converted expression is printed here; its '=' was added by equations()
            // before the conversion loop.
            Out=0; while (Out<Number){output(); Output = mathView.getText(); Output = Output.substring(2, Output.length() - 2);Out++;}
            use=false;}
        Out=0;
        // Pass 3 runs only when some term carries * or /.
        while (Out<Number) {
            if (Sign[Out] == "*" || Sign[Out] == "/") {
                use=true;}
            Out++;}
        Out=0;
        if(use==true) {
            equations();
            // индексы сомножителей: >0 умножение, <0 деление
            int[] muldiv = new int[Number];
            // md counts the entries in muldiv; Numer and Denomin build the displayed products;
            // base is the index of the term the chain folds into.
            int md = 0;
            String Numer = "";
            String Denomin = "";
            int base = 0;
            for (int i = 0; i < Number; i++) {
                muldiv[i] = 0;
            }

            while (Out < Number) {

                // A factor is recorded from the operator of the next term, so a chain grows until
                // the next term has +, - or no sign, and is then flushed.
                if (Sign[Out + 1] == "*") {
                    muldiv[md] = Out + 1;
                    md++;
                } else {
                    if (Sign[Out + 1] == "/") {
                        // Out + 1 is at least 1, so a negative entry can mark division while 0
                        // still means an empty slot.
                        muldiv[md] = (Out + 1) * -1;
                        md++;
                    } else {
                        // Flushing: base is the term just before the first recorded factor, its
                        // parts start the displayed products, and each factor is then folded into
                        // it.
                        for (int i = 0; i < md; i++) {
                            if (i == 0) {
                                if (muldiv[i] != 0) {
                                    base = Math.abs(muldiv[i])-1;
                                    Numer = Numer.concat(Long.toString(Numerator[base])).concat("*");
                                    Denomin = Denomin.concat(Long.toString(Denominator[base])).concat("*");
                                }
                            }
                            if (muldiv[i] > 0) {
                                Numer = Numer.concat(Long.toString(Numerator[muldiv[i]])).concat("*");
                                Denomin = Denomin.concat(Long.toString(Denominator[muldiv[i]])).concat("*");
                                // 1/2 * 3/4 leaves 3/8 in the base term.
                                Numerator[base] = Numerator[base] * Numerator[muldiv[i]];
                                Denominator[base] = Denominator[base] * Denominator[muldiv[i]];
                                // Consumed factors are zeroed and lose their sign, so output()
                                // skips them and the addition pass ignores them.
                                Numerator[muldiv[i]] = 0;
                                Denominator[muldiv[i]] = 0;
                                Sign[muldiv[i]] = null;
                            }
                            if (muldiv[i] < 0) {
                                // Division multiplies by the reciprocal, so numerator and
                                // denominator swap roles: 1/2 / 3/4 leaves 4/6 in the base term.
                                Numer = Numer.concat(Long.toString(Denominator[Math.abs(muldiv[i])])).concat("*");
                                Denomin = Denomin.concat(Long.toString(Numerator[Math.abs(muldiv[i])])).concat("*");
                                Numerator[base] = Numerator[base] * Denominator[Math.abs(muldiv[i])];
                                Denominator[base] = Denominator[base] * Numerator[Math.abs(muldiv[i])];
                                Numerator[Math.abs(muldiv[i])] = 0;
                                Denominator[Math.abs(muldiv[i])] = 0;
                                Sign[Math.abs(muldiv[i])] = null;
                            }



                        }
                        // A nonempty chain prints the base term as one fraction of products with
                        // the trailing '*' cut off; otherwise the current term is printed
                        // unchanged.
                        if (muldiv[0]!=0) {
                            mathView.setText(String.format("$$ %s %s\\frac{%s}{%s} $$", Output, Sign[base], Numer.substring(0, Numer.length() - 1), Denomin.substring(0, Denomin.length() - 1)));
                            Output = mathView.getText();
                            Output = Output.substring(2, Output.length() - 2);
                            // Clears the chain state so the next chain starts empty.
                            for (int i = 0; i < Number; i++) {
                                muldiv[i] = 0;
                            }
                            md = 0;
                            Numer = "";
                            Denomin = "";
                            base = 0;

                        }
                        else output();
                        // Rereads mathView; if output() printed nothing, this gives back the same
                        // Output.
                        Output = mathView.getText();
                        Output = Output.substring(2, Output.length() - 2);
                    }
                }
                Out++;
            }
            Out=0;}
        // use is still true from pass 3, so the folded expression is printed after a new '='.
        if (use==true) {
            equations();
            while (Out < Number) {
                output();
                Output = mathView.getText();
                Output = Output.substring(2, Output.length() - 2);
                Out++;
            }
            Out=0;
            use=false;}
        // Pass 4 runs only when a second term with a sign is found.
        int count=0;
        while (Out<Number) {

            if (Sign[Out] != null) {
                if (count!=0){use=true;}
                count++;
            }
            Out++;

        }
        Out=0;
        if(use==true) {
            // The common denominator is the product of every remaining denominator, e.g. 1/2 + 1/3
            // gives 2*3 = 6.
            equations();
            while (Out < Number) {
                if (Sign[Out] != null) {
                    if (first == true) {
                        denominator = denominator.concat(Long.toString(Denominator[Out]));
                        finalDenominator = finalDenominator * Denominator[Out];
                        first = false;
                    } else {
                        denominator = denominator.concat("*").concat(Long.toString(Denominator[Out]));
                        finalDenominator = finalDenominator * Denominator[Out];
                    }
                }
                Out++;
            }
            Out = 0;
            first = true;
            // Each term's signed numerator is multiplied by the denominators of all other
            // remaining terms and summed: 1*3 + 1*2 = 5, so 1/2 + 1/3 = 5/6.
            while (Out < Number) {
                if (Sign[Out] != null) {
                    if (Sign[Out] == "+") {
                        if (first == true) {
                            numerator = numerator.concat(Long.toString(Numerator[Out]));
                            finalNumerator1 = Numerator[Out];
                            first = false;
                        } else {
                            numerator = numerator.concat("+").concat(Long.toString(Numerator[Out]));
                            finalNumerator1 = Numerator[Out];
                        }
                    }
                    if (Sign[Out] == "-") {
                        // A leading minus is folded into the printed number; a later minus prints
                        // the operator with the positive value, and the value is negated only
                        // after printing.
                        if (first == true) {
                            Numerator[Out] = Numerator[Out] * -1;
                            numerator = numerator.concat(Long.toString(Numerator[Out]));
                            finalNumerator1 = Numerator[Out];
                            first = false;
                        } else {
                            numerator = numerator.concat("-").concat(Long.toString(Numerator[Out]));
                            Numerator[Out] = Numerator[Out] * -1;
                            finalNumerator1 = Numerator[Out];
                        }
                    }
                    for (int i = 0; i < Number; i++) {
                        if (Sign[i] != null) {
                            if (i != Out) {
                                numerator = numerator.concat("*");
                                numerator = numerator.concat(Long.toString(Denominator[i]));
                                finalNumerator1 = finalNumerator1 * Denominator[i];
                            }
                        }
                    }
                    finalNumerator = finalNumerator + finalNumerator1;
                }
                Out++;
            }
            // Shows the unevaluated common-denominator fraction, then, after a new '=', its
            // computed value.
            mathView.setText(String.format("$$ %s \\frac{%s}{%s} $$", Output, numerator, denominator));
            Output = mathView.getText();
            Output = Output.substring(2, Output.length() - 2);
            equations();

            use = false;
            mathView.setText(String.format("$$ %s \\frac{%s}{%s} $$", Output, Long.toString(finalNumerator), Long.toString(finalDenominator)));
            Output = mathView.getText();
            Output = Output.substring(2, Output.length() - 2);

          }
            else {
                // A single remaining term is the result, with its sign.
                while (Out < Number) {
                    if (Sign[Out] != null) {
                        finalNumerator=Numerator[Out];
                        if (Sign[Out] == "-") finalNumerator=-finalNumerator;
                        finalDenominator=Denominator[Out];
                       }
                    Out++;}
                Out = 0;
            }
        finalnumerator = finalNumerator;
        finaldenominator=finalDenominator;
        long i,delit,lim,newfinalNumerator,newfinalDenominator;
        delit=0;
        newfinalNumerator = 0;
        newfinalDenominator=0;
        // Trial divisors run from 2 to the smaller absolute value, and the last one dividing both
        // is the greatest common divisor: for 6/8, 2 divides both while 3 to 6 do not, so delit =
        // 2 and the result is 3/4. A zero numerator gives lim 0 and no trials.
        if (Math.abs(finalNumerator)>Math.abs(finalDenominator)){lim=Math.abs(finalDenominator);}
        else {lim=Math.abs(finalNumerator);}
        for (i=2; i<=lim;i=i+1)
    {
        double a = finalNumerator;
        double b = finalDenominator;
        a=a/i;
        b=b/i;
        // Divisibility is tested by checking that both double quotients equal their long casts.
        if((a==(long)a) && (b==(long)b)){
            delit=i;
            newfinalNumerator=finalNumerator/delit;
            newfinalDenominator=finalDenominator/delit;
        }
    }
// delit stays 0 when no common divisor of 2 or more exists; then the result is kept and no cancel
// step is shown.
if(delit!=0){
       // Shows the cancelled factor, e.g. \frac{2*3}{2*4} = \frac{3}{4}.
       mathView.setText(String.format("$$%s = \\frac{%s*%s}{%s*%s} = $$", Output,Long.toString(delit),Long.toString(newfinalNumerator),Long.toString(delit),Long.toString(newfinalDenominator)));
        Output = mathView.getText();
        Output = Output.substring(2, Output.length() - 2);
        mathView.setText(String.format("$$ %s \\frac{%s}{%s}$$", Output, Long.toString(newfinalNumerator), Long.toString(newfinalDenominator)));
        Output = mathView.getText();
        Output = Output.substring(2, Output.length() - 2);
    }
else {newfinalNumerator=finalNumerator;newfinalDenominator=finalDenominator;}
        // mathView2 first gets the reduced fraction and is overwritten below if a mixed number or
        // ±1 follows.
        mathView2.setText(String.format("$$ %s = \\frac{%s}{%s}$$",OutputDown, Long.toString(newfinalNumerator), Long.toString(newfinalDenominator)));


        // An improper fraction becomes a whole part plus a remainder: 7/3 gives 2 and 1/3, and
        // -7/3 gives -2 and 1/3, since long division truncates toward zero and the remainder is
        // taken as absolute.
        if(Math.abs(newfinalNumerator)>Math.abs(newfinalDenominator)){
        i=newfinalNumerator/newfinalDenominator;
        newfinalNumerator=Math.abs(newfinalNumerator-(i*newfinalDenominator));
        // A zero remainder shows just the whole number, e.g. 6/1 gives 6.
        if(newfinalDenominator!=0&newfinalNumerator!=0) {
            mathView.setText(String.format("$$ %s = %s \\frac{%s}{%s} $$", Output, Long.toString(i), Long.toString(newfinalNumerator), Long.toString(newfinalDenominator)));
            Output = mathView.getText();
            Output = Output.substring(2, Output.length() - 2);
            mathView2.setText(String.format("$$ %s = %s \\frac{%s}{%s} $$", OutputDown, Long.toString(i), Long.toString(newfinalNumerator), Long.toString(newfinalDenominator)));
        }
        else{ mathView.setText(String.format("$$ %s = %s $$", Output, Long.toString(i)));
        Output = mathView.getText();
        Output = Output.substring(2, Output.length() - 2);
        mathView2.setText(String.format("$$ %s = %s $$", OutputDown, Long.toString(i)));}
        }

        // Equal numerator and denominator show 1, e.g. 5/5 reduced to 1/1; the check after it
        // shows -1 for -1/1.
        if ( newfinalNumerator == newfinalDenominator) {
            mathView.setText(String.format("$$ %s = 1 $$", Output));
            Output = mathView.getText();
            Output = Output.substring(2, Output.length() - 2);
        mathView2.setText(String.format("$$ %s = 1 $$", OutputDown));}


        if ( newfinalNumerator == -newfinalDenominator) {
            mathView.setText(String.format("$$ %s = -1 $$", Output));
            Output = mathView.getText();
            Output = Output.substring(2, Output.length() - 2);
            mathView2.setText(String.format("$$ %s = -1 $$", OutputDown));}

        mathView.setVisibility(View.VISIBLE);
        mathView1.setVisibility(View.VISIBLE);
        mathView2.setVisibility(View.VISIBLE);
        // Sets each view's width from the length of its LaTeX source, 12 pixels per character.
        int texLen = mathView.getText().length();
        ViewGroup.LayoutParams params = mathView.getLayoutParams();
        params.width =texLen*12;
        mathView.setLayoutParams(params);
        texLen = mathView1.getText().length();
        params = mathView1.getLayoutParams();
        params.width =texLen*12;
        mathView1.setLayoutParams(params);
        texLen = mathView2.getText().length();
        params = mathView2.getLayoutParams();
        params.width =texLen*12;
        mathView2.setLayoutParams(params);
    }

    /**
     * Appends the term at Out, with its sign, to Output and writes the result to mathView; the
     * caller must read mathView back to update Output. A term with no whole part, no numerator and
     * no sign is skipped, which hides terms emptied by pass 3. The format depends on which parts
     * are zero: decimals print as floats, whole numbers as ints, and a missing numerator or
     * denominator leaves that slot of \frac empty.
     */
    public void output () {
        if(IntPart[Out]!= 0 || Numerator[Out]!= 0 || Sign[Out]!=null) {
            if (IntPart[Out] != 0 & Numerator[Out] == 0 & Denominator[Out] == 0 & (int)IntPart[Out]!=IntPart[Out]) {mathView.setText(String.format("$$ %s %s  %s$$", Output,Sign[Out], Float.toString(IntPart[Out]))); }
            else  if (IntPart[Out] != 0 & Numerator[Out] == 0 & Denominator[Out] == 0 & (int)IntPart[Out]==IntPart[Out]) {mathView.setText(String.format("$$ %s %s  %s$$", Output,Sign[Out], (int)IntPart[Out])); }
            else if (IntPart[Out] == 0 & Numerator[Out] != 0 & Denominator[Out] == 0) {
                   mathView.setText(String.format("$$ %s %s \\frac{%s}{} $$", Output, Sign[Out], Numerator[Out]));
            } else if (IntPart[Out] != 0 & Numerator[Out] != 0 & Denominator[Out] == 0) {
                   mathView.setText(String.format("$$ %s %s %s\\frac{%s}{} $$", Output, Sign[Out], (int)IntPart[Out], Numerator[Out]));
            } else if (IntPart[Out] == 0 & Numerator[Out] == 0 & Denominator[Out] != 0) {
                   mathView.setText(String.format("$$ %s %s \\frac{}{%s} $$", Output, Sign[Out], Denominator[Out]));
            } else if (IntPart[Out] != 0 & Numerator[Out] == 0 & Denominator[Out] != 0) {
                   mathView.setText(String.format("$$ %s %s %s\\frac{}{%s} $$", Output, Sign[Out], (int)IntPart[Out], Denominator[Out]));
            } else if (IntPart[Out] == 0 & Numerator[Out] != 0 & Denominator[Out] == 0) {
                   mathView.setText(String.format("$$ %s %s %s\\frac{%s}{} $$", Output, Sign[Out], (int)IntPart[Out], Numerator[Out]));
            } else if (IntPart[Out] == 0 & Numerator[Out] != 0 & Denominator[Out] != 0) {
                   mathView.setText(String.format("$$ %s %s \\frac{%s}{%s} $$", Output, Sign[Out], Numerator[Out], Denominator[Out]));
            } else if (IntPart[Out] != 0 & Numerator[Out] != 0 & Denominator[Out] != 0) {
                   mathView.setText(String.format("$$ %s %s %s\\frac{%s}{%s} $$", Output, Sign[Out], (int)IntPart[Out], Numerator[Out], Denominator[Out]));
            }


        }
    }

    /**
     * Starts a new step by appending '=' to the running Output and resetting Out to 0, which every
     * print loop that follows depends on.
     */
    public void equations() {
        Out=0;
        mathView.setText(String.format("$$ %s = $$", Output));
        Output = mathView.getText();
        Output = Output.substring(2, Output.length() - 2);
    }
}
