package com.xh.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.EditText;

import com.xh.common.base.BaseResBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The input filters of the create dialogs, and the JSON fallback the start page reads replies with. */
@RunWith(RobolectricTestRunner.class)
public class InputRulesTest {

    @Test
    public void createDialogInputDropsEmojiAndKeepsTheCap() {
        EditText box = new EditText(RuntimeEnvironment.getApplication());
        box.setFilters(InputFilterHelper.getInstance().editFilter(6));
        box.append("第6课");
        box.append("好\uD83D\uDE00");
        assertEquals("第6课", box.getText().toString());
        assertEquals("不支持输入表情", ShadowToast.getTextOfLatestToast());
        box.append("\u2600");
        box.append("abcdef");
        assertEquals("第6课abc", box.getText().toString());

        EditText open = new EditText(RuntimeEnvironment.getApplication());
        open.setFilters(InputFilterHelper.getInstance().editFilter(0));
        open.append("七年级(1)班 数学 第6课 复习与练习");
        assertEquals("七年级(1)班 数学 第6课 复习与练习", open.getText().toString());
        open.append(" a²+b²=c²\uD83E\uDD14x>0; y<1?");
        assertEquals("七年级(1)班 数学 第6课 复习与练习 a²+b²=c²x>0; y<1?", open.getText().toString());
    }

    @Test
    public void badJsonFallsBackToAnEmptyBean() {
        BaseResBean sent = new BaseResBean();
        sent.setCode(200);
        BaseResBean ok = GsonUtil.fromJson(BaseResBean.class, GsonUtil.toJsonStr(sent));
        assertEquals(200, ok.getCode());
        BaseResBean bad = GsonUtil.fromJson(BaseResBean.class, "<html>502 Bad Gateway</html>");
        assertNotNull(bad);
        assertEquals(0, bad.getCode());
    }
}
