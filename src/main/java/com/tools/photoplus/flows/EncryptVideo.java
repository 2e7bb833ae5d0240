/*
 * Scrambles a video by rewriting its 102400-byte blocks in a new order while keeping the same
 * total length. The order is the second half's even blocks, then its odd blocks, then the partial
 * tail, then the first half's even and odd blocks. If the input can't be opened, it logs, calls
 * error and does not continue the flow.
 */
package com.tools.photoplus.flows;

import com.tools.photoplus.common.FlowBox;
import com.tools.photoplus.common.FlowPoint;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;

public class EncryptVideo extends FlowPoint {

	
	final String key_filein = "filein";
	final String key_fileout = "fileout";
	
	@Override
	public void run(FlowBox flowBox) throws Exception {
		
		String filein = "/sdcard/video/VID_20150904_0628480101.mp4";
		String fileout = "/sdcard/b.mp4";
		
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
		long group = len/(100*1024);
		long group_yu = len%(100*1024);
		final int BYTE_MAX = 1024*100;
		
		long group_face = group/2;
		long grout_empty = group - group_face;
		long count = 0;
		
		// Every other 100 KB block of the second half, the remainder, then every other block of the first half
		byte[] bytes = new byte[100*1024];
		// The second half starts at block group_face; for 5 full blocks that is block 2, so it
		// covers blocks 2, 3 and 4.
		accessFile.seek(group_face*100*1024);
		
		int b = 0;
		// There are ceil(grout_empty/2) reads, and each read plus a one-block skip moves two
		// blocks, giving blocks 2 and 4 in the example.
		int face_read = (int) (grout_empty/2 +grout_empty%2);
		for (int i = 0; i < face_read; i++) {
			
			
			b = accessFile.read(bytes);
			fos_face.write(bytes, 0, b);
			count += b;
			accessFile.skipBytes(BYTE_MAX);
			
			
			
		}
		
		
		// The odd blocks of the second half start one block later; there are grout_empty/2 of
		// them, which is block 3 in the example.
		accessFile.seek((group_face+1)*100*1024);
		int empty_read = (int) (grout_empty/2);
		for (int i = 0; i < empty_read; i++) {
			b = accessFile.read(bytes);
			fos_face.write(bytes, 0, b);
			count += b;
			accessFile.skipBytes(BYTE_MAX);
		}
		
		
		
		if(group_yu>0){
			// The tail is read from len - group_yu, so only its real bytes are written.
			accessFile.seek(len - group_yu);
			b = accessFile.read(bytes);
			fos_face.write(bytes, 0, b);
			count += b;
			
		}
		
		
		accessFile.seek(0);
		
		// The first half is copied the same way, even blocks from offset 0 and odd blocks from
		// block 1; the example's output order is 2, 4, 3, tail, 0, 1.
		int face_emptyread = (int) (group_face/2 + group_face%2);
		
		for (int i = 0; i < face_emptyread; i++) {
			b = accessFile.read(bytes);
			fos_face.write(bytes, 0, b);
			count += b;
			accessFile.skipBytes(BYTE_MAX);
		}
		
		accessFile.seek(1024*100);
		
		int empty_read_face = (int) (group_face/2);
		for (int i = 0; i < empty_read_face; i++) {
			b = accessFile.read(bytes);
			fos_face.write(bytes, 0, b);
			count += b;
			accessFile.skipBytes(BYTE_MAX);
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
