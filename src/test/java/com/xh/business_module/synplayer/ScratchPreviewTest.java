package com.xh.business_module.synplayer;

import android.content.Intent;

import com.xh.business_module.synplayer.tea.ui.TeaPreviewRecordActivity;
import com.xh.host.AppHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1024dp-h768dp-land-mdpi")
public class ScratchPreviewTest {
    private AppHost host;

    @Before
    public void setUp() throws Exception {
        host = AppHost.withServer().signIn();
        host.launch();
    }

    @After
    public void tearDown() {
        host.close();
    }

    /**
     * A recorded lesson of one section: 3 s of AMR audio and a red pen stroke drawn from 0.5 s to 0.7 s.
     */
    static File lesson(File file) throws Exception {
        byte[] frame = new byte[32];
        frame[0] = 0x3C;
        ByteArrayOutputStream amr = new ByteArrayOutputStream();
        amr.write("#!AMR\n".getBytes("US-ASCII"));
        for (int i = 0; i < 150; i++) {
            amr.write(frame);
        }
        StringBuilder stroke = new StringBuilder();
        String[] actions = {"WM_LBUTTONDOWN", "WM_MOUSEMOVE", "WM_LBUTTONUP"};
        for (int i = 0; i < 3; i++) {
            int t = 500 + i * 100;
            stroke.append(actions[i]).append(',').append(100 + i * 100).append(',').append(100 + i * 50)
                    .append(",0,").append(t).append(",1,1,0,2,2,0,clRed,0,").append(t).append(",0,0,0,0,0,0,0\r\n");
        }
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
            put(zip, "CourseWare100FenPackage.tmp", "CourseWarecweFileName=lesson.cwe\r\n".getBytes("GBK"));
            put(zip, "lesson.tcwe", ("ScaleInfo 1024, 768\r\nNewLayer 0|第一节,1,1,voice1,action1.txt,1,1,s1,3000,1,"
                    + "compile_xh_hand_write,0,1\r\n").getBytes("GBK"));
            put(zip, "s1/VoiceFile/voice1.amr", amr.toByteArray());
            put(zip, "s1/VideoRecordFile/action1.txt", stroke.toString().getBytes("GBK"));
        }
        return file;
    }

    private static void put(ZipOutputStream zip, String name, byte[] bytes) throws Exception {
        zip.putNextEntry(new ZipEntry(name));
        zip.write(bytes);
        zip.closeEntry();
    }

    @Test
    public void explore() throws Exception {
        File cwp = lesson(new File(host.app.getCacheDir(), "lesson.cwp"));
                host.top().startActivity(new Intent(host.app, TeaPreviewRecordActivity.class).putExtra("path", cwp.getPath()));
        host.run();
        System.out.println("SCREENS " + host.getScreens() + " " + host.texts());
        host.run(1000);
        System.out.println("SCREENS " + host.getScreens() + " " + host.texts());
        com.xh.player.widget.MakerHandWritingView hw = host.top().findViewById(com.xh.player.R.id.hand_write_view_zalnerex);
        android.widget.SeekBar sb = host.top().findViewById(com.xh.business_module.R.id.seek_bar);
        System.out.println("STROKES " + hw.getStrokes() + " SEEK " + sb.getProgress() + "/" + sb.getMax());
        host.click("1.5X");
        host.run(1000);
        System.out.println("SCREENS " + host.getScreens() + " " + host.texts());
    }
}
