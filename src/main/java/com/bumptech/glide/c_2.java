package com.bumptech.glide;

import kotlin.ResultKt;

/** Bridge: the R8-merged static holder (com.bumptech.glide.c_2); h0 is Result's throwOnFailure. */
public final class c_2 {
    private c_2() {
    }

    public static void h0(Object result) {
        ResultKt.throwOnFailure(result);
    }
}
