/*
 * Two-argument function object that returns the sum of its Integer arguments; INSTANCE is the
 * single shared copy, built in the static initializer.
 */
package com.jalnetia.app.activity;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

final class PairIntFunction extends Lambda<Integer> implements Function2<Integer, Integer, Integer> {
   public static final PairIntFunction INSTANCE;

   PairIntFunction() {
      super(2);
   }

   public Integer invoke(Integer first, Integer second) {
      return first + second;
   }

   static {
      PairIntFunction instance = new PairIntFunction();
      INSTANCE = instance;
   }
}
