package com.jalnetia.app.activity;

import d.a.a.b_2;
import d.a.b.e;

final class PairIntFunction extends e implements b_2<Integer, Integer, Integer> {
   /**
    * Shared single instance, built once in the static initializer.
    */
   public static final PairIntFunction INSTANCE;

   PairIntFunction() {
      super(2);
   }

   static {
      PairIntFunction instance = new PairIntFunction();
      INSTANCE = instance;
   }
}
