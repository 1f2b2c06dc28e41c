/*
 * Runnable that clears MainActivity's mActionPending flag whenever it runs.
 */
package com.norrinia.poppo;

    class ResetFlagRunnable implements Runnable {
        final MainActivity activity;

        ResetFlagRunnable(MainActivity mainActivity) {
            activity = mainActivity;
        }

        @Override
        public void run() {
            activity.mActionPending = false;
        }
    }
