package com.tools.photoplus.flows;

import com.tools.photoplus.common.FlowBox;
import com.tools.photoplus.common.FlowPoint;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies the file at "src" to "dst" (parent folders made as needed); "result" gets 1 or 0.
 */
public class FileCopy extends FlowPoint {
    @Override
    public void run(FlowBox box) throws Exception {
        String src = box.getVarString(params.get("src"));
        String dst = box.getVarString(params.get("dst"));
        boolean ok = src != null && dst != null && copy(src, dst);
        box.log("copy %s -> %s: %b", src, dst, ok);
        box.setValue(params.get("result"), ok ? 1 : 0);
        box.notifyFlowContinue();
    }

    /**
     * Copies src to dst, replacing dst; false when src is missing or the copy fails.
     */
    public static boolean copy(String src, String dst) {
        File in = new File(src);
        if (!in.isFile()) {
            return false;
        }
        File out = new File(dst);
        File parent = out.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        InputStream is = null;
        OutputStream os = null;
        try {
            is = new FileInputStream(in);
            os = new FileOutputStream(out);
            byte[] buf = new byte[64 * 1024];
            int n;
            while ((n = is.read(buf)) > 0) {
                os.write(buf, 0, n);
            }
            os.flush();
            return true;
        } catch (Exception e) {
            out.delete();
            return false;
        } finally {
            try {
                if (is != null) is.close();
            } catch (Exception ignored) {
            }
            try {
                if (os != null) os.close();
            } catch (Exception ignored) {
            }
        }
    }
}
