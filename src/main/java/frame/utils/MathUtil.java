/*
 * Static numeric helpers: a weighted random index pick, sine and cosine that take degrees, a test
 * for whether two line segments meet, and clamping for float, int and long values. The segment
 * test rejects on bounding boxes first and then runs a straddle test through the private
 * cross-product helper mult. Nothing is kept between calls, and getRandomInd builds a new Random
 * on every call.
 */
package frame.utils;

import android.graphics.Point;

import java.util.Random;

public class MathUtil {

    /**
     * 按top数组中元素 /元素总和 的比例 随机获取一个元素下标; top如[1,3,2] 表示 下标0:下标1:下标2 的获取概率为1:3:2
     */
    public static int getRandomInd(int[] top) {
        Random random = new Random();
        int total = 0;
        for (int i = 0;i < top.length;i++) {
            total += top[i];
        }
        // A non-positive total (an empty array or all-zero weights) returns -1 here, because
        // nextInt needs a bound above zero.
        if (total <= 0) {

            return -1;
        }

        // Draws r in [0, total) and returns the first index whose running sum exceeds r; for
        // [1,3,2] the total is 6, r=0 gives 0, r=1..3 gives 1 and r=4..5 gives 2.
        int random1 = random.nextInt(total);
        int curTotal = 0;
        for (int i = 0; i < top.length; i ++){
            curTotal += top[i];
            if (random1 < curTotal) {
                return i;
            }
        }
        return -1;
    }

    public static float sin(float angle) {

        // Degrees become radians before the call, so sin(90) evaluates Math.sin(PI/2) = 1 and
        // cos(180) gives -1.
        return (float) Math.sin(angle * Math.PI / 180f);
    }

    public static float cos(float angle) {

        return (float) Math.cos(angle * Math.PI / 180f);
    }

    /**
     * 判断两线段是否相交，点p1为线1的起点，p2为线1的终点，p3为线2的起点，p4为线2的终点
     */
    public static boolean checkIntersect(Point p1, Point p2, Point p3, Point p4) {

        // 快速排斥实验
        if (Math.max(p1.x, p2.x) < Math.min(p3.x, p4.x)) {

            // The x ranges do not overlap, so the segments cannot meet; the three checks below
            // apply the same test to the other sides.
            return false;
        }
        if (Math.max(p1.y, p2.y) < Math.min(p3.y, p4.y)) {

            return false;
        }
        if (Math.max(p3.x, p4.x) < Math.min(p1.x, p2.x)) {

            return false;
        }
        if (Math.max(p3.y, p4.y) < Math.min(p1.y, p2.y)) {

            return false;
        }

        // 跨立实验
        if (mult(p3, p2, p1) *mult(p2, p4, p1) < 0) {
            // mult(p3,p2,p1) and mult(p2,p4,p1) have opposite orientation, so their product is
            // negative only when p3 and p4 lie strictly on the same side of line p1-p2.
            return false;
        }

        // Same test with the roles swapped; a zero product (an endpoint touching the other line,
        // or collinear overlap) counts as intersecting.
        return mult(p1, p4, p3) * mult(p4, p2, p3) >= 0;
    }

    private static double mult(Point p1, Point p2, Point p0)
    {
        // Cross product of (p1-p0) and (p2-p0); its sign tells which side of the line through p0
        // and p1 the point p2 is on, and zero means collinear.
        return ((p1.x-p0.x)*(p2.y-p0.y)-(p2.x-p0.x)*(p1.y-p0.y));
    }


    //限制原始数值范围的方法
    public static float limitValue(float minValue,float maxValue,float orginValue){
        // Clamps into [minValue, maxValue]: limitValue(0, 10, 12) returns 10, limitValue(0, 10,
        // -3) returns 0, and 5 is returned unchanged.
        if (orginValue < minValue){
            orginValue = minValue;
        }else if (orginValue > maxValue){
            orginValue = maxValue;
        }
        return orginValue;
    }

    public static int limitValue(int minValue,int maxValue,int orginValue){
        if (orginValue < minValue){
            orginValue = minValue;
        }else if (orginValue > maxValue){
            orginValue = maxValue;
        }
        return orginValue;
    }

    public static long limitValue(long minValue, long maxValue, long orginValue) {
        if (orginValue < minValue){
            orginValue = minValue;
        }else if (orginValue > maxValue){
            orginValue = maxValue;
        }
        return orginValue;
    }
}
