/*
 * Input filters and string helpers for EditText text. A weighted length counts chars EditTextUtil
 * classes as English, space or digit as 1 and every other char as 2; getLengthByString measures
 * it, limitToString cuts a string at a weighted limit, and LengthFilter uses both to stop input
 * past a budget. EmojiFilter drops chars outside a whitelist of ranges. SingleLengthFilter trims
 * each insertion from its end until the full resulting text, measured with the EditText's paint,
 * fits the view's width.
 */
package frame.utils;

import android.graphics.Paint;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.widget.EditText;

public class EditFilterUtil {
    public static class EmojiFilter implements InputFilter {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Rebuilds the inserted range keeping only chars getIsEmoji rejects, and always
            // returns the rebuilt text, even when nothing was removed.
            StringBuffer buffer = new StringBuffer();
            for (int i = start; i < end; i++) {
                // Works on single UTF-16 chars, so each half of a surrogate pair is tested alone;
                // surrogate values fall in no listed range and are dropped.
                char codePoint = source.charAt(i);
                if (!getIsEmoji(codePoint)) {
                    buffer.append(codePoint);
                }
            }
            if (source instanceof Spanned) {
                SpannableString sp = new SpannableString(buffer);
                // Styled input keeps its styling by copying the source spans onto the filtered
                // text.
                TextUtils.copySpansFrom((Spanned) source, start, end, null, sp, 0);
                return sp;
            } else {
                return buffer;
            }
        }

        /**
         * True for any char outside the listed whitelist of control, ASCII and other ranges; e.g.
         * 'A' (0x41) lies in 0x40 to 0xA8, so it is not treated as emoji and is kept.
         */
        public boolean getIsEmoji(char codePoint) {
            return !((codePoint == 0x0) ||
                    (codePoint == 0x9) ||
                    (codePoint == 0xA) ||
                    (codePoint == 0xD) ||
                    ((codePoint >= 0x20) && (codePoint <= 0x29)) ||
                    ((codePoint >= 0x2A) && (codePoint <= 0x3F)) ||
                    ((codePoint >= 0x40) && (codePoint <= 0xA8)) ||
                    ((codePoint >= 0xAF) && (codePoint <= 0x203B)) ||
                    ((codePoint >= 0x203D) && (codePoint <= 0x2048)) ||
                    ((codePoint >= 0x2050) && (codePoint <= 0x20E2)) ||
                    ((codePoint >= 0x20E4) && (codePoint <= 0x2100)) ||
                    ((codePoint >= 0x21AF) && (codePoint <= 0x2300)) ||
                    ((codePoint >= 0x23FF) && (codePoint <= 0x24C1)) ||
                    ((codePoint >= 0x24C3) && (codePoint <= 0x2500)) ||
                    ((codePoint >= 0x2800) && (codePoint <= 0x2933)) ||
                    ((codePoint >= 0x2936) && (codePoint <= 0x2AFF)) ||
                    ((codePoint >= 0x2C00) && (codePoint <= 0x3029)) ||
                    ((codePoint >= 0x3031) && (codePoint <= 0x303C)) ||
                    ((codePoint >= 0x303E) && (codePoint <= 0x3296)) ||
                    ((codePoint >= 0x32A0) && (codePoint <= 0xD7FF)) ||
                    ((codePoint >= 0xE000) && (codePoint <= 0xFE0E)) ||
                    ((codePoint >= 0xFE10) && (codePoint <= 0xFFFD)) ||
                    ((codePoint >= 0x10000) && (codePoint <= 0x10FFFF)));
        }
    }

    /**
     * 删除换行字符，为获取有效文本长度
     */
    public static String deleteWarpChar(String orginString) {
        // Null or empty input is returned as it came in.
        if (TextUtils.isEmpty(orginString)) {
            return orginString;
        }
        //删除换行符
        int orginLength = orginString.length();
        StringBuilder stringBuilder = new StringBuilder();
        char source;
        for (int i = 0; i < orginLength; i++) {
            source = orginString.charAt(i);
            // Which chars count as line breaks is decided entirely by EditTextUtil.isWarp.
            if (!EditTextUtil.isWarp(source)) {
                stringBuilder.append(source);
            }
        }
        return stringBuilder.toString();
    }


    /**
     * 获取字符串总长度，英文、空格、数字算1，其他字符算2
     */
    public static int getLengthByString(String str) {
        // Null or empty counts as 0; e.g. three chars where EditTextUtil accepts the first two and
        // rejects the third weigh 1 + 1 + 2 = 4.
        if (TextUtils.isEmpty(str)) {
            return 0;
        }
        int length = 0;
        char source;
        for (int i = 0; i < str.length(); i++) {
            source = str.charAt(i);
            if (EditTextUtil.isEnglish(source) || EditTextUtil.isSpace(source) || EditTextUtil.isNumber(source)) {
                length++;
            } else {
                length += 2;
            }
        }
        return length;
    }


    /**
     * @param droppedAllSpaceContent 要截取的字符串
     * @param maxLength              要截取的最大长度（英文、空格、数字算1，其他字符算2）
     * @return 截取后的字符串，maxLength <= 0 或未超出时返回原字符串
     */
    public static String limitToString(String droppedAllSpaceContent, int maxLength) {
        if (TextUtils.isEmpty(droppedAllSpaceContent)) {
            return droppedAllSpaceContent;
        }
        int orginEnd = droppedAllSpaceContent.length();
        int count = 0;
        char source;
        // A maxLength of 0 or below skips the loop and returns the input unchanged.
        if (maxLength > 0) {
            for (int i = 0; i < orginEnd; i++) {
                source = droppedAllSpaceContent.charAt(i);
                boolean isDense = EditTextUtil.isEnglish(source) || EditTextUtil.isSpace(source) || EditTextUtil.isNumber(source);
                if (isDense) {
                    count++;
                } else {
                    count += 2;
                }
                // The cut is made before the first char that pushes the count past maxLength; e.g.
                // maxLength 3 with weights 1, 2, 1 counts 1, 3, 4, so the first two chars are
                // returned.
                if (count > maxLength) {
                    return droppedAllSpaceContent.substring(0, i);
                }
            }
        }
        return droppedAllSpaceContent;
    }


    /**
     * 只限制长度过滤器,在maxLength 之后不能输入
     */
    public static class LengthFilter implements InputFilter {
        /**
         * Budget in weighted units as counted by getLengthByString, not in chars.
         */
        private final int mMax;

        public LengthFilter(int max) {
            mMax = max;
        }

        private OnLengthOverListener onLengthOverListener;

        public interface OnLengthOverListener {
            void onOverListener(boolean isOver);
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // The budget is measured against the current text, minus the replaced range, in the same
            // weighted units as getLengthByString.
            int allLength = getLengthByString(dest.toString()) - getLengthByString(dest.subSequence(dstart, dend).toString());
            // Remaining budget; e.g. mMax 10 with dest weighing 8 and a 2-unit selection being
            // replaced gives 10 - 6 = 4.
            int length = mMax - allLength;
            //已没有剩余可输入长度
            if (length <= 0) {
                // Reports over only when something was typed; a deletion has an empty source, so
                // returning "" still lets it go through.
                boolean isOver = source.toString().length() > 0;
                if (onLengthOverListener != null) {
                    onLengthOverListener.onOverListener(isOver);
                }
                return "";
            }
            // Returning null keeps the typed text as is.
            if (length >= getLengthByString(source.subSequence(start, end).toString())) {//剩余长度足够，正常输入
                return null;
            } else {//截掉超出的部分
                String droppedSpaceString = source.toString();
                // The whole source string is cut with a limit of the remaining budget plus start;
                // with start 0 this keeps the longest prefix weighing no more than the remaining
                // budget.
                String substring = limitToString(droppedSpaceString, length + start);
                if (onLengthOverListener != null) {
                    // Reports over only when the cut actually dropped chars.
                    onLengthOverListener.onOverListener(!substring.equals(droppedSpaceString));
                }
                return substring;
            }
        }

        public void setOnLengthOverListener(OnLengthOverListener onLengthOverListener) {
            this.onLengthOverListener = onLengthOverListener;
        }
    }


    /**
     * 限制输入长度不能超过一行
     */
    public static class SingleLengthFilter implements InputFilter {
        private final EditText mEditText;

        public SingleLengthFilter(EditText editText) {
            mEditText = editText;
        }

        /**
         * 限制一行
         *
         * @param source 源字符串
         * @param start  开始插入source的脚标位置
         * @param end    结束位置
         * @param dest   显示在Editext上的字符串
         * @param dstart 原字段中插入位置
         * @param dend   原字段中插入结束位置
         * @return 如果返回null表示正常输入，"" 表示不能输入，若返回一个值表示输入改值
         */
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            Log.d("TextLengthFilter", "filter: source = " + source + " start = " + start + " end = " + end
                    + " dest = " + dest + " dstart = " + dstart + " dend = " + dend);
            // Before layout the width is 0, and the width check is skipped entirely.
            int max = mEditText.getWidth();
            if (max <= 0) {
                return null;
            }

            StringBuilder res = new StringBuilder();
            String destString = dest.toString();
            // Builds the text as it would read after the edit: dest before dstart, then the new
            // source, then dest from dend on.
            String lastString = destString.substring(0, dstart);
            String nextString = "";
            // nextString stays empty when dend is at the end of dest, i.e. when inserting or
            // replacing at the end.
            if (dend >= 0 && dend <= destString.length() - 1) {
                nextString = destString.substring(dend);
            }
            String sourceString = source.toString();
            res.append(lastString).append(sourceString).append(nextString);

            Paint paint = mEditText.getPaint();
            float wantWidth = paint.measureText(res.toString());

            // Trims the insertion one char at a time from the end, or two when the last char is a
            // low surrogate, until the line fits.
            while (wantWidth > max) {
                int max_index = sourceString.length() - 1;

                // Stepping back past a low surrogate as well removes both halves of a pair at
                // once, so a pair is never split.
                if (Character.isLowSurrogate(sourceString.charAt(max_index))) {
                    max_index--;
                }

                // A one-char source that still overflows, or a lone surrogate pair, is refused
                // outright; a two-char source can still be trimmed to one.
                if (max_index <= 0) {
                    return "";
                }

                sourceString = sourceString.substring(0, max_index);
                res = new StringBuilder();
                wantWidth = paint.measureText(res.append(lastString).append(sourceString).append(nextString).toString());
                if (wantWidth <= max) {
                    // Returning the trimmed source makes the EditText insert only the part that
                    // fits on the line.
                    return sourceString;
                }
            }

            if (wantWidth > max) {
                return "";
            }
            // Returning null accepts the insertion unchanged when the full text already fits the
            // width.
            return null;
        }
    }
}
