package com.tools.photoplus.flows;

import com.tools.photoplus.common.Event;
import com.tools.photoplus.common.FileImport;
import com.tools.photoplus.common.FlowBox;
import com.tools.photoplus.common.FlowPoint;
import com.tools.photoplus.common.MessageCenter;
import com.tools.photoplus.common.NLog;
import com.tools.photoplus.model.FileInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands the list "files" (FileInfo) to the import queue (FileImport), which copies each file into
 * the vault, makes its thumbnail and encrypts both. Each file done is sent as the event "one"
 * (its node is written by that event's script), the end of the batch as the events "over" (a
 * comma list, sent in its order). The flow goes on at once; "count" gets the number of files queued.
 */
public class FileImportStart extends FlowPoint {
    @Override
    public void run(FlowBox box) throws Exception {
        Object value = box.getValue(params.get("files"));
        List<FileInfo> files = new ArrayList<>();
        if (value instanceof List) {
            for (Object o : (List<?>) value) {
                if (o instanceof FileInfo) {
                    files.add((FileInfo) o);
                }
            }
        } else if (value instanceof FileInfo) {
            files.add((FileInfo) value);
        }
        final Event one = Event.valueOf(params.get("one"));
        final String over = params.get("over");
        box.setValue(params.get("count"), files.size());
        if (files.size() > 0) {
            FileImport.importFiles(files, new FileImport.FileImportListener() {
                @Override
                public void onOneStart(FileInfo fileInfo) {
                }

                @Override
                public void onOneFinish(FileInfo fileInfo) {
                    MessageCenter.sendMessage(one, fileInfo);
                }

                @Override
                public void onProgress(FileInfo fileInfo, int progress) {
                }

                @Override
                public void onError(FileInfo fileInfo, Exception e) {
                    NLog.i("import failed %s: %s", fileInfo.path, e);
                }

                @Override
                public void onFinish() {
                    if (!isNull(over)) {
                        for (String event : over.split(",")) {
                            MessageCenter.sendMessage(Event.valueOf(event));
                        }
                    }
                }

                @Override
                public boolean isCanceled() {
                    return false;
                }
            });
        }
        box.notifyFlowContinue();
    }
}
