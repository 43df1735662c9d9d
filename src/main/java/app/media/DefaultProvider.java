/*
 * Builds a default value for a selector. Most selectors pass a starting value (an empty string, an
 * empty field value, null or false) to P.d_2.P with P.V_2.i. Selectors 9 and 11 call P.d_2.N(0).
 * The rest return Unit, null, a new OkHttpClient, the static v3.c_2.a, a 32 by 32 vector mark, or
 * a line icon from LineIcons.build. Every selector returns something, because out-of-range values
 * fall to the default case.
 */
package app.media;

import kotlin.Unit;

import app.icons.LineIcons;

import kotlin.jvm.functions.Function0;

public final class DefaultProvider implements Function0 {
    public final int selector;

    public DefaultProvider(int selector) {
        this.selector = selector;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        switch (selector){
            case 0:
              // Selectors 0, 1, 2, 6, 7, 10 and 12 make identical calls with an empty string.
              // Change them one by one, because each selector may feed a different caller.
              return P.d_2.P("", P.V_2.i);

            case 1: 
              return P.d_2.P("", P.V_2.i); 

            case 2:
               return P.d_2.P("", P.V_2.i); 

            case 3:
              // Selectors 3 and 5 start from TextInputNamesKt.emptyFieldValue() instead of a
              // string, so their callers get a field value type and not a String.
              return P.d_2.P(O0.TextInputNamesKt.emptyFieldValue(), P.V_2.i); 

            case 4:
              // This is the only selector whose starting value is null, so its readers must handle
              // null until a value is set.
              return P.d_2.P(null, P.V_2.i); 
              
            case 5:
              return P.d_2.P(O0.TextInputNamesKt.emptyFieldValue(), P.V_2.i); 

            case 6:
              return P.d_2.P("", P.V_2.i); 

            case 7:
              return P.d_2.P("", P.V_2.i);   

            case 8:
              // Selectors 8 and 18 start from Boolean.FALSE.
              return P.d_2.P(Boolean.FALSE, P.V_2.i);  

            case 9:
              // Selectors 9 and 11 call P.d_2.N with 0 instead of P.d_2.P.
              return P.d_2.N(0);    

            case 10:
              return P.d_2.P("", P.V_2.i);   

            case 11:
              return P.d_2.N(0);

            case 12:
              return P.d_2.P("", P.V_2.i);  

            case 13:
              {
                  // Selector 13 only returns unit.
                  return unit;
              }

            case 14:
                // Each call builds a new OkHttpClient from a default Builder, so two invocations
                // do not share a client.
                return new okhttp3.OkHttpClient(new okhttp3.OkHttpClient.Builder());

            case 15:
                // Selector 15 yields null, and callers must expect it.
                return null;
            
            case 16:
                {
                    // The same 32 is passed for all four dimension arguments, so resizing the mark
                    // means changing both this local and the two float literals.
                    float size = 32;
                    o0.d_2 builder = new o0.d_2("AppMark", size, size, 32.0F, 32.0F, false, 224);
                    // One path string goes through o0.F_2.a and is added with i0.S_2 wrapping
                    // i0.v_2.c. The other arguments, including 16374, are passed as given.
                    o0.d_2.a(builder,
                            o0.F_2.a("M20.57 5.38 L20.38 5.43 L20.21 5.51 L19.86 5.76 L19.75 5.90 L19.65 6.05 L19.54 6.40 L19.50 6.72 L19.48 7.13 L19.48 11.93 L19.46 12.58 L19.39 13.01 L19.19 13.66 L19.05 13.99 L18.87 14.30 L18.57 14.67 L18.13 15.09 L17.77 15.34 L17.37 15.54 L17.07 15.63 L16.64 15.70 L15.14 15.80 L13.86 16.05 L13.57 16.15 L12.96 16.43 L12.14 16.93 L11.66 17.33 L11.22 17.82 L10.84 18.39 L10.53 18.97 L10.34 19.43 L10.23 19.93 L10.23 20.09 L10.27 20.24 L10.34 20.36 L10.42 20.44 L10.52 20.48 L10.62 20.48 L10.83 20.41 L11.67 19.69 L12.14 19.34 L12.50 19.13 L12.96 18.91 L13.86 18.61 L14.18 18.54 L14.54 18.50 L16.40 18.48 L16.90 18.44 L17.34 18.35 L18.43 18.02 L19.14 17.66 L19.94 17.15 L20.24 16.88 L20.60 16.53 L20.85 16.25 L21.06 15.96 L21.57 15.12 L21.93 14.34 L22.03 13.97 L22.18 12.99 L22.25 12.28 L22.28 11.57 L22.27 7.50 L22.23 6.84 L22.17 6.48 L22.04 6.10 L21.88 5.83 L21.62 5.59 L21.30 5.42 L20.95 5.36 Z M11.64 5.79 L11.24 5.85 L10.28 6.07 L10.04 6.14 L9.29 6.50 L8.60 6.94 L8.05 7.43 L7.64 7.91 L7.21 8.65 L6.87 9.41 L6.74 9.92 L6.63 10.67 L6.60 11.12 L6.58 19.18 L6.62 19.81 L6.81 20.91 L6.89 21.18 L7.10 21.61 L7.34 22.05 L7.65 22.42 L8.09 22.86 L8.44 23.15 L8.77 23.36 L9.66 23.74 L9.99 23.81 L10.83 23.89 L11.02 23.95 L11.17 24.05 L11.28 24.23 L11.33 24.50 L11.35 25.86 L11.40 26.24 L11.48 26.41 L11.57 26.52 L11.71 26.59 L11.89 26.61 L12.15 26.56 L12.41 26.44 L15.33 24.41 L15.75 24.16 L16.14 23.98 L16.38 23.91 L16.67 23.88 L19.18 23.86 L19.89 23.82 L20.29 23.76 L21.16 23.45 L21.50 23.30 L22.02 23.00 L22.71 22.51 L23.21 22.02 L23.66 21.44 L24.07 20.78 L24.46 19.93 L24.79 18.83 L24.86 18.44 L24.90 17.59 L24.91 16.09 L24.89 15.69 L24.84 15.42 L24.75 15.23 L24.60 15.10 L24.35 15.03 L24.05 15.05 L23.81 15.15 L23.61 15.34 L23.49 15.57 L23.42 15.90 L23.39 17.33 L23.34 17.81 L23.07 19.07 L22.89 19.53 L22.64 20.03 L22.45 20.33 L22.18 20.67 L21.80 21.07 L21.43 21.41 L21.14 21.62 L20.69 21.88 L20.34 22.03 L19.60 22.28 L19.14 22.36 L18.65 22.38 L16.14 22.39 L15.78 22.41 L15.53 22.45 L15.27 22.54 L14.92 22.72 L14.11 23.30 L13.59 23.63 L13.41 23.71 L13.27 23.73 L13.13 23.69 L13.03 23.58 L12.98 23.43 L12.94 22.98 L12.89 22.79 L12.79 22.61 L12.64 22.50 L12.46 22.43 L12.24 22.40 L10.99 22.37 L10.49 22.31 L10.19 22.22 L9.75 22.02 L9.49 21.89 L9.24 21.71 L9.03 21.53 L8.85 21.32 L8.67 21.07 L8.51 20.77 L8.27 20.23 L8.22 19.96 L8.19 19.67 L8.19 10.84 L8.23 10.48 L8.29 10.19 L8.64 9.40 L8.82 9.12 L9.12 8.75 L9.38 8.47 L9.64 8.24 L10.16 7.87 L10.64 7.64 L10.90 7.54 L11.33 7.47 L12.11 7.43 L17.10 7.41 L17.37 7.36 L17.53 7.27 L17.63 7.12 L17.69 6.90 L17.71 6.42 L17.64 6.09 L17.57 5.98 L17.48 5.90 L17.22 5.80 L16.55 5.77 L12.29 5.77 Z M13.07 10.36 L13.13 10.74 L13.22 11.08 L13.36 11.37 L13.54 11.63 L13.76 11.85 L14.01 12.02 L14.31 12.16 L14.65 12.26 L15.02 12.32 L14.65 12.38 L14.31 12.48 L14.01 12.62 L13.76 12.79 L13.54 13.01 L13.36 13.27 L13.22 13.56 L13.13 13.90 L13.07 14.28 L13.01 13.90 L12.91 13.56 L12.77 13.27 L12.59 13.01 L12.38 12.79 L12.12 12.62 L11.82 12.48 L11.49 12.38 L11.11 12.32 L11.49 12.26 L11.82 12.16 L12.12 12.02 L12.38 11.85 L12.59 11.63 L12.77 11.37 L12.91 11.08 L13.01 10.74 Z M15.43 9.67 L15.46 9.84 L15.50 9.98 L15.56 10.11 L15.64 10.22 L15.73 10.32 L15.84 10.40 L15.97 10.46 L16.12 10.50 L16.28 10.52 L16.12 10.55 L15.97 10.59 L15.84 10.65 L15.73 10.73 L15.64 10.83 L15.56 10.94 L15.50 11.07 L15.46 11.21 L15.43 11.38 L15.41 11.21 L15.36 11.07 L15.30 10.94 L15.22 10.83 L15.13 10.73 L15.02 10.65 L14.89 10.59 L14.74 10.55 L14.58 10.52 L14.74 10.50 L14.89 10.46 L15.02 10.40 L15.13 10.32 L15.22 10.22 L15.30 10.11 L15.36 9.98 L15.41 9.84 Z"),
                            null, new i0.S_2(i0.v_2.c), 0.0F, null, 0.0F, 0.0F, 0, 0, 0.0F, 16374);
                    return builder.b();
                }

            case 17:
              // Returns the static field itself, so every call yields the same reference.
              return v3.c_2.a;
            
            case 18:
              return P.d_2.P(Boolean.FALSE, P.V_2.i);    

            case 19:
              // Selectors 13 and 19 both return Unit.INSTANCE through the local unit.
              return unit;
              
            case 20:
              // From here on each case passes an icon name and then its path strings, in drawing
              // order, to LineIcons.build.
              return LineIcons.build("ArrowLeft", "m12 19-7-7 7-7", "M19 12H5");
            
            case 21:
              return LineIcons.build("Search", "m21 21-4.34-4.34", "M3 11a8 8 0 1 0 16 0a8 8 0 1 0 -16 0");
              
            case 22:
              // LineIcons.build takes any number of paths: two here, five for Share2, nine for
              // SlidersHorizontal.
              return LineIcons.build(
                  "Settings", 
                  "M9.671 4.136a2.34 2.34 0 0 1 4.659 0 2.34 2.34 0 0 0 3.319 1.915 2.34 2.34 0 0 1 2.33 4.033 2.34 2.34 0 0 0 0 3.831 2.34 2.34 0 0 1-2.33 4.033 2.34 2.34 0 0 0-3.319 1.915 2.34 2.34 0 0 1-4.659 0 2.34 2.34 0 0 0-3.32-1.915 2.34 2.34 0 0 1-2.33-4.033 2.34 2.34 0 0 0 0-3.831A2.34 2.34 0 0 1 6.35 6.051a2.34 2.34 0 0 0 3.319-1.915",
                  "M9 12a3 3 0 1 0 6 0a3 3 0 1 0 -6 0");

            case 23:
              return LineIcons.build(
                "Share2", 
                "M15 5a3 3 0 1 0 6 0a3 3 0 1 0 -6 0",
                "M3 12a3 3 0 1 0 6 0a3 3 0 1 0 -6 0",
                "M15 19a3 3 0 1 0 6 0a3 3 0 1 0 -6 0",
                "M8.59 13.51L15.42 17.49",
                "M15.41 6.51L8.59 10.49");

            case 24:
              return LineIcons.build(
                "BookmarkPlus",
                "M12 7v6",
                "M15 10H9",
                "M17 3a2 2 0 0 1 2 2v15a1 1 0 0 1-1.496.868l-4.512-2.578a2 2 0 0 0-1.984 0l-4.512 2.578A1 1 0 0 1 5 20V5a2 2 0 0 1 2-2z");
              
            case 25:
              return LineIcons.build("Send", 
                "M14.536 21.686a.5.5 0 0 0 .937-.024l6.5-19a.496.496 0 0 0-.635-.635l-19 6.5a.5.5 0 0 0-.024.937l7.93 3.18a2 2 0 0 1 1.112 1.11z",
                "m21.854 2.147-10.94 10.939"
              );

            case 26:
              return LineIcons.build(
                  "Shield",
                  "M20 13c0 5-3.5 7.5-7.66 8.95a1 1 0 0 1-.67-.01C7.5 20.5 4 18 4 13V6a1 1 0 0 1 1-1c2 0 4.5-1.2 6.24-2.72a1.17 1.17 0 0 1 1.52 0C14.51 3.81 17 5 19 5a1 1 0 0 1 1 1z");

            case 27:
              return LineIcons.build(
                  "ShieldOff", 
                  "m2 2 20 20",
                  "M5 5a1 1 0 0 0-1 1v7c0 5 3.5 7.5 7.67 8.94a1 1 0 0 0 .67.01c2.35-.82 4.48-1.97 5.9-3.71",
                  "M9.309 3.652A12.252 12.252 0 0 0 11.24 2.28a1.17 1.17 0 0 1 1.52 0C14.51 3.81 17 5 19 5a1 1 0 0 1 1 1v7a9.784 9.784 0 0 1-.08 1.264");

            case 28:
              return LineIcons.build(
                  "SlidersHorizontal", 
                  "M10 5H3", 
                  "M12 19H3", 
                  "M14 3v4",
                  "M16 17v4", 
                  "M21 12h-9", 
                  "M21 19h-5", 
                  "M21 5h-7", 
                  "M8 10v4", 
                  "M8 12H3");

            default:
              // Any selector outside 0 to 28, negatives included, gets the Sparkles icon instead
              // of an error.
              return LineIcons.build(
                  "Sparkles", 
                  "M11.017 2.814a1 1 0 0 1 1.966 0l1.051 5.558a2 2 0 0 0 1.594 1.594l5.558 1.051a1 1 0 0 1 0 1.966l-5.558 1.051a2 2 0 0 0-1.594 1.594l-1.051 5.558a1 1 0 0 1-1.966 0l-1.051-5.558a2 2 0 0 0-1.594-1.594l-5.558-1.051a1 1 0 0 1 0-1.966l5.558-1.051a2 2 0 0 0 1.594-1.594z",
                  "M20 2v4", 
                  "M22 4h-4", 
                  "M2 20a2 2 0 1 0 4 0a2 2 0 1 0 -4 0");
        }
    }
}
