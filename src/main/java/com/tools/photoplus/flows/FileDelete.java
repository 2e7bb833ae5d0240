package com.tools.photoplus.flows;

import android.net.Uri;

import com.tools.photoplus.RP;
import com.tools.photoplus.common.FlowBox;
import com.tools.photoplus.common.FlowPoint;
import com.tools.photoplus.common.NLog;

import java.io.File;

/**
 * Deletes an original file after its import: the file at "path" and its media-store row
 * "uri" (either may be missing). Files inside the vault are never touched. "result" gets 1 when
 * something was deleted, else 0.
 */
public class FileDelete extends FlowPoint {
    @Override
    public void run(FlowBox box) throws Exception {
        String path = box.getVarString(params.get("path"));
        Object uri = box.getValue(params.get("uri"));
        boolean deleted = false;
        if (path != null && RP.Local.filepath != null && path.startsWith(RP.Local.filepath)) {
            box.log("not deleting a vault file %s", path);
        } else {
            if (path != null) {
                File f = new File(path);
                deleted = f.isFile() && f.delete();
            }
            if (uri instanceof Uri) {
                try {
                    deleted |= box.getContext().getContentResolver().delete((Uri) uri, null, null) > 0;
                } catch (Exception e) {
                    NLog.e(e);
                }
            }
        }
        box.log("delete source %s: %b", path, deleted);
        box.setValue(params.get("result"), deleted ? 1 : 0);
        box.notifyFlowContinue();
    }
}
