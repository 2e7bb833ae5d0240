/*
 * Restores a video scrambled by EncryptVideo by copying its 102400-byte blocks back in their
 * original order. It reads the stretch that holds the original first half, then the leading
 * stretch that holds the second half, then the leftover bytes. If the input can't be opened, it
 * logs, calls error and does not continue the flow; otherwise both files are closed and the flow
 * continues.
 */
package com.tools.photoplus.flows;

import com.tools.photoplus.common.FlowBox;
import com.tools.photoplus.common.FlowPoint;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;

public class DecryptVideo extends FlowPoint {

	long half;
	long length;
	
	final String key_filein = "filein";
	final String key_fileout = "fileout";
	
	final int BYTE_MAX = 1024;
	@Override
	public void run(FlowBox flowBox) throws Exception {
		
		String filein = "/sdcard/b.mp4";
		String fileout = "/sdcard/c.mp4";
		
		RandomAccessFile accessFile = null;
		try {
			accessFile = new RandomAccessFile(filein, "r");
			
		} catch (FileNotFoundException e) {
			flowBox.log("file not found:%s", filein);
		}
		
		if(null == accessFile){
			flowBox.error();
			return;
		}
		
		FileOutputStream fos_face = null;
		try {
		fos_face = new FileOutputStream(fileout);
		
		long len = accessFile.length();
		long group = len/(BYTE_MAX*100);
		long yu = len%(BYTE_MAX*100);
		long group_face = group/2;
		long grout_empty = group - group_face;
		long count = 0;
		
		// Blocks of 100 KB: the later part is read first, then the start, then the remainder
		byte[] bytes = new byte[BYTE_MAX*100];
		// The original block 0 follows the grout_empty second-half blocks and the yu remainder
		// bytes; with 5 full blocks plus r bytes, pos is 3 blocks plus r.
		long pos = grout_empty*100*BYTE_MAX + yu;
		accessFile.seek(pos);
		int b = 0;
		// Even blocks come first in the segment and odd blocks face_read blocks later, so skipping
		// face_read-1 blocks after a read lands on the odd partner.
		int face_read = (int) (group_face/2 +group_face%2);
		for (int i = 0; i < face_read; i++) {
			b = accessFile.read(bytes);
			fos_face.write(bytes, 0, b);
			count += b;
			accessFile.skipBytes(BYTE_MAX*100*(face_read-1));
			b = accessFile.read(bytes);
			if(b > 0){
				fos_face.write(bytes, 0, b);
				count += b;
				accessFile.seek(pos + BYTE_MAX*100*(i+1));
				
			}
			else{
				// With an odd group_face, the last pass has no odd partner, so read returns -1 and
				// the loop ends.
				break;
			}
		}
		
		accessFile.seek(0);
		int empty_read = (int) (grout_empty/2 + grout_empty%2);
		for (int i = 0; i < empty_read; i++) {
			b = accessFile.read(bytes);
			fos_face.write(bytes, 0, b);
			count += b;
			accessFile.skipBytes(BYTE_MAX*100*(empty_read-1));
			b = accessFile.read(bytes);
			// The i + empty_read < grout_empty test stops before the remainder is taken as a
			// block; with grout_empty 3, pass 0 writes blocks 2 and 3, and pass 1 writes block 4
			// and then stops.
			if(b > 0 && i + empty_read < grout_empty){
				fos_face.write(bytes, 0, b);
				count += b;
				
				accessFile.seek(BYTE_MAX*100*(i+1));
				
			}
			else{
				break;
			}
			
		}
		
		
		
		if(yu>0){
			accessFile.seek(grout_empty*100*BYTE_MAX);
			b = accessFile.read(bytes);
			// The remainder follows the grout_empty blocks at the file start; only its yu bytes
			// are kept from the full-size read.
			fos_face.write(bytes, 0, (int)yu);
			count += yu;
			
		}
		
		flowBox.log("video write length:%d", count);
		
		} finally {
			try {
				accessFile.close();
			} finally {
				if (fos_face != null) {
					fos_face.close();
				}
			}
		}
		
		
		flowBox.notifyFlowContinue();
	}

}
