/*
 * Checks StudentAnswer's time label and bar length for five costs in milliseconds.
 */
package com.xh.common.bean;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The answer-time label and bar length of the work list rows. */
public class AnswerTimeTest {

    @Test
    public void answerTimeLabelAndBarFollowTheCost() {
        int[] costs = {0, 20000, 95000, 400000, 700000};
        String[] labels = {"00:01", "00:20", "01:35", "06:40", "09:59"};
        int[] bars = {1, 1, 21, 70, 70};
        // Each index pairs one cost with its label and bar: a zero cost still reads 00:01 with bar
        // 1, and both 400000 and 700000 give bar 70.
        for (int i = 0; i < costs.length; i++) {
            StudentAnswer answer = new StudentAnswer();
            answer.setCost(costs[i]);
            assertEquals(labels[i], answer.getTotalTime());
            assertEquals(bars[i], answer.getProgressLength());
        }
    }
}
