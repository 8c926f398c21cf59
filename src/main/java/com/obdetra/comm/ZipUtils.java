/*
 * Extracts ZIP archives, such as EPUB books, into folders on local storage, and offers small
 * helpers that copy streams and files, write or append strings, read whole files as text and split
 * tab-separated lines. The four unzip overloads share one loop. Each entry name has '/' turned
 * into the platform separator and is checked by isInsideDir against the output folder; it then
 * gets its parent folders created and is copied through a BUFFER_SIZE buffer. The overloads differ
 * in where the output folder lies and in how they tell files from folders; all but the first name
 * the folder by cutting the archive name at its last ".EPUB", ignoring case. Failures are caught
 * and turned into an empty string or a silent return, except in readLine, which rethrows.
 */
package com.obdetra.comm;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.StringTokenizer;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * ZIP 파일 컨트롤 라인
 */
public class ZipUtils {
	/**
	 * Chunk size for the copy loops in the unzip methods, fileCreate(InputStream) and fileCopy;
	 * the string writers buffer eight times this, 8192 chars.
	 */
	static final int BUFFER_SIZE = 1024;
	static final int COMPRESSION_LEVEL = 8;
	/**
	 * Joins the output folder and each entry name; on Android this is '/'.
	 */
	static final char FS = File.separatorChar;
	
	/**
	 * Extracts the stream into sFileRoot and returns that path with a trailing separator, or ""
	 * when extraction fails.
	 */
	public String unzip(InputStream is,String sFileRoot) throws IOException {
		
		String outputPath = sFileRoot;
		
		// 루트 디렉토리 없을시 생성
		File fRoot = new File(sFileRoot);
		// The root is made up front so top-level entry files can be opened in it even when the
		// archive has no folder entries.
		if(!fRoot.exists()){
			fRoot.mkdirs();
		}
		
		byte buf[]=new byte[BUFFER_SIZE];
		
		// zip InputStream
		ZipInputStream zipInput = new ZipInputStream(is);
		
		// 저장할 디렉토리 없을시 생성
		File zipDir = new File(outputPath);
		if(!zipDir.exists()){
			zipDir.mkdirs();
		}
		
		ZipEntry entry = null;
		FileOutputStream fileOutput = null;
		File entryFile;
		String outputFileNm;
		
		try {
			// Each getNextEntry positions the stream at that entry's data, and the inner read loop
			// hits -1 at the end of the entry rather than the archive, so one buffer serves every
			// entry.
			while((entry = zipInput.getNextEntry())!=null){
				// File separator 차이
				outputFileNm = entry.getName().replace('/', File.separatorChar);
				// Entries whose resolved path falls outside outputPath, such as "../x", are
				// skipped without writing anything.
				if(!isInsideDir(outputPath, outputFileNm)){
					continue;
				}
				// 상위 디렉토리 없을시 생성
				if(outputFileNm.lastIndexOf("/") > 0){
					// Parent folders are made when the name has a separator past position 0, e.g.
					// "OEBPS/img/a.png" creates outputPath/OEBPS/img.
					File dir = new File(outputPath+FS+outputFileNm.substring(0, outputFileNm.lastIndexOf("/")));
					if(!dir.exists()){
						dir.mkdirs();
					}
				}
				// 파일인 경우 파일 생성 후 작성한다.
				if(!entry.isDirectory()){
					// Only non-directory entries are written, and an existing file at the same
					// path is overwritten.
					entryFile = new File(outputPath+FS+outputFileNm);
					fileOutput = new FileOutputStream(entryFile);
					int cnt;
					while((cnt=zipInput.read(buf)) != -1){
						fileOutput.write(buf, 0, cnt);
					}
					fileOutput.flush();
					if(fileOutput!=null)
						fileOutput.close();
					Log.d("ZIP", entryFile.getName());
				}
			}
		} catch (Exception e) {
			Log.d("ZIPEXCEPTION", e.getMessage());
			e.printStackTrace();
			// A failure abandons the rest of the archive and reports "", while files already
			// written stay on disk.
			return "";
		}finally{
			if(fileOutput!=null){
				try {
					fileOutput.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
		// On success the folder comes back with a separator appended, e.g. "/data/out" gives
		// "/data/out/".
		return outputPath+FS;
	}
	
	/**
	 * Extracts into a folder named after the EPUB, under a fixed root. Returns that folder with a
	 * trailing separator, or "" when extraction fails.
	 */
	public String unzip2(InputStream is,String sTargetZip) throws IOException {
		String sFileRoot = "/sdcard/hiCiel";
		// The archive name is cut at its last ".EPUB" matched case-insensitively, so "Book.epub"
		// gives "/sdcard/hiCiel/Book"; a name without that suffix makes substring throw before
		// anything is extracted.
		String outputPath = sFileRoot+"/"+sTargetZip.substring(0, sTargetZip.toUpperCase().lastIndexOf(".EPUB"));
		
		// 루트 디렉토리 없을시 생성
		File fRoot = new File(sFileRoot);
		if(!fRoot.exists()){
			fRoot.mkdirs();
		}
		
		byte buf[]=new byte[BUFFER_SIZE];
		
		// zip InputStream
		ZipInputStream zipInput = new ZipInputStream(is);
		
		// 저장할 디렉토리 없을시 생성
		File zipDir = new File(outputPath);
		if(!zipDir.exists()){
			zipDir.mkdirs();
		}
		
		ZipEntry entry = null;
		FileOutputStream fileOutput = null;
		File entryFile;
		String outputFileNm;
		
		try {
			while((entry = zipInput.getNextEntry())!=null){
				// File separator 차이
				outputFileNm = entry.getName().replace('/', File.separatorChar);
				Log.d("ZIP", outputFileNm);
				if(!isInsideDir(outputPath, outputFileNm)){
					continue;
				}
				// 상위 디렉토리 없을시 생성
				if(outputFileNm.lastIndexOf("/") > 0){
					File dir = new File(outputPath+FS+outputFileNm.substring(0, outputFileNm.lastIndexOf("/")));
					if(!dir.exists()){
						dir.mkdirs();
					}
				}
				// 파일인 경우 파일 생성 후 작성한다. (최상위 항목은 항상 파일로 본다)
				if(outputFileNm.lastIndexOf("/") <= 0 || outputFileNm.substring(outputFileNm.lastIndexOf("/")).indexOf(".") >= 0){
					// Written when the entry is at top level or its last segment contains a dot.
					// "mimetype" and "OEBPS/content.opf" are written, but "OEBPS/images/" is not,
					// because its last segment is just "/". A dotless name under a folder is
					// skipped as well.
					entryFile = new File(outputPath+FS+outputFileNm);
					fileOutput = new FileOutputStream(entryFile);
					int cnt;
					while((cnt=zipInput.read(buf)) != -1){
						fileOutput.write(buf, 0, cnt);
					}
					fileOutput.flush();
					if(fileOutput!=null)
						fileOutput.close();
				}
			}
		} catch (Exception e) {
			Log.d("EXCEPTION", e.getMessage());
			e.printStackTrace();
			return "";
		}finally{
			if(fileOutput!=null){
				try {
					fileOutput.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
		return outputPath+FS;
	}
	

	
	/**
	 * Returns "" when the input is null, no file was written or extraction fails. Otherwise it
	 * returns the extraction folder with a trailing separator.
	 */
	public String unzip(String sZipRoot,String sActivityID,String sTargetZip,InputStream in) throws IOException {
		
		// 루트 디렉토리 없을시 생성
		File fRoot = new File(sZipRoot);
		if(!fRoot.exists()){
			fRoot.mkdirs();
		}
		
		File fDir = new File(sZipRoot+"text");
		if(!fDir.exists()){
			fDir.mkdirs();
		}
		
		File fDir1 = new File(sZipRoot+"text/"+sActivityID);
		if(!fDir1.exists()){
			fDir1.mkdirs();
		}
		
		
		// sZipRoot is joined to "text" with no separator, so it must end with one: "/data/x/" with
		// activity "A1" and "book.epub" gives "/data/x/text/A1/book".
		String outputPath = sZipRoot+"text/"+sActivityID+"/"+sTargetZip.substring(0, sTargetZip.toUpperCase().lastIndexOf(".EPUB"));
		
		byte buf[]=new byte[BUFFER_SIZE];
		
		// The folders above are already made when a null stream is refused here; only the per-book
		// folder is not.
		if(in==null){
			Log.d("ZIPINPUT", "INPUTSTREAM IS NULL");
			return "";
		}
		
		// zip InputStream
		ZipInputStream zipInput = new ZipInputStream(in);
		
		// 저장할 디렉토리 없을시 생성
		File zipDir = new File(outputPath);
		if(!zipDir.exists()){
			zipDir.mkdirs();
		}
		Log.d("TARGET_PATH", outputPath);
		ZipEntry entry = null;
		FileOutputStream fileOutput = null;
		File entryFile;
		String outputFileNm;
		
		
		try {
			
			// Counts entries actually written, so an archive whose entries were all skipped or
			// were all folders reports "".
			int nZipCnt = 0;
			
			Log.d("ZIPINPUT", "START!!!!!!!!!!!!!!!!");
			while((entry = zipInput.getNextEntry())!=null){
				// File separator 차이
				outputFileNm = entry.getName().replace('/', File.separatorChar);
				if(!isInsideDir(outputPath, outputFileNm)){
					continue;
				}
				// 상위 디렉토리 없을시 생성
				if(outputFileNm.lastIndexOf("/") > 0){
					File dir = new File(outputPath+FS+outputFileNm.substring(0, outputFileNm.lastIndexOf("/")));
					if(!dir.exists()){
						dir.mkdirs();
					}
				}
				// 파일인 경우 파일 생성 후 작성한다. (최상위 항목은 항상 파일로 본다)
				if(outputFileNm.lastIndexOf("/") <= 0 || outputFileNm.substring(outputFileNm.lastIndexOf("/")).indexOf(".") >= 0){
					entryFile = new File(outputPath+FS+outputFileNm);
					fileOutput = new FileOutputStream(entryFile);
					int cnt;
					while((cnt=zipInput.read(buf)) != -1){
						fileOutput.write(buf, 0, cnt);
					}
					fileOutput.flush();
					if(fileOutput!=null)
						fileOutput.close();
					nZipCnt++;
				}
			}
			
			
			if(nZipCnt==0){
				Log.d("ZIPINPUT", "ZIPCNT IS ZERO");
				return "";
			}
			
			
		} catch (Exception e) {
			Log.d("EXCEPTION", e.getMessage());
			e.printStackTrace();
			return "";
		}finally{
			if(fileOutput!=null){
				try {
					fileOutput.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
		return outputPath+FS;
	}
	
	public String unzip(String sZipRoot,String sFileRoot,String sTargetZip) throws IOException {

		// Same naming rule as the other overloads. The archive is read from sFileRoot/sTargetZip,
		// and the output goes under sZipRoot; "" is returned when extraction fails.
		String outputPath = sZipRoot+"/"+sTargetZip.substring(0, sTargetZip.toUpperCase().lastIndexOf(".EPUB"));
		
		// 루트 디렉토리 없을시 생성
		File fRoot = new File(sZipRoot);
		if(!fRoot.exists()){
			fRoot.mkdirs();
		}
		
		byte buf[]=new byte[BUFFER_SIZE];
		
		// Opened outside the try, so a missing archive throws FileNotFoundException to the caller
		// instead of returning "".
		InputStream is = new BufferedInputStream(new FileInputStream(new File(sFileRoot+"/"+sTargetZip)));
		// zip InputStream
		ZipInputStream zipInput = new ZipInputStream(is);
		
		// 저장할 디렉토리 없을시 생성
		File zipDir = new File(outputPath);
		if(!zipDir.exists()){
			zipDir.mkdirs();
		}
		
		ZipEntry entry = null;
		FileOutputStream fileOutput = null;
		File entryFile;
		String outputFileNm;
		
		try {
			while((entry = zipInput.getNextEntry())!=null){
				// File separator 차이
				outputFileNm = entry.getName().replace('/', File.separatorChar);
				Log.d("ZIP", outputFileNm);
				if(!isInsideDir(outputPath, outputFileNm)){
					continue;
				}
				// 상위 디렉토리 없을시 생성
				if(outputFileNm.lastIndexOf("/") > 0){
					File dir = new File(outputPath+FS+outputFileNm.substring(0, outputFileNm.lastIndexOf("/")));
					if(!dir.exists()){
						dir.mkdirs();
					}
				}
				// 파일인 경우 파일 생성 후 작성한다. (최상위 항목은 항상 파일로 본다)
				if(outputFileNm.lastIndexOf("/") <= 0 || outputFileNm.substring(outputFileNm.lastIndexOf("/")).indexOf(".") >= 0){
					entryFile = new File(outputPath+FS+outputFileNm);
					fileOutput = new FileOutputStream(entryFile);
					int cnt;
					while((cnt=zipInput.read(buf)) != -1){
						fileOutput.write(buf, 0, cnt);
					}
					fileOutput.flush();
					if(fileOutput!=null)
						fileOutput.close();
				}
			}
		} catch (Exception e) {
			Log.d("EXCEPTION", e.getMessage());
			e.printStackTrace();
			return "";
		}finally{
			try {
				// Closing the ZipInputStream also closes the file stream opened above; this
				// overload owns its input, whereas the others leave the passed stream open.
				zipInput.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			if(fileOutput!=null){
				try {
					fileOutput.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
		return outputPath+FS;
	}
	
	
	/**
	 * 파일 생성시
	 * @param in
	 * @param sTarget
	 */
	public void fileCreate(InputStream in,String sTarget) {
		FileOutputStream fos = null;
		byte buf[] = new byte[BUFFER_SIZE];
		// Any failure, such as a missing parent folder, is swallowed and leaves whatever was
		// written; the input stream is not closed.
		try {
			File fTarget = new File(sTarget);
			
			fos = new FileOutputStream(fTarget);
			int nCnt;
			while((nCnt = in.read(buf)) != -1){
				fos.write(buf, 0, nCnt);
			}
			fos.flush();
			
			if(fos!=null)
				fos.close();
		} catch (Exception e) {
		}finally{
			if(fos!=null)
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}
	}
	
	/**
	 * 파일 존재 여부
	 */
	public boolean fileExist(String sSource) {
		File file = new File(sSource);
		return file.exists();
	}
	/**
	 * 파일 복사시
	 * @param sSource
	 * @param sTarget
	 */
	public void fileCopy(String sSource,String sTarget) {
		FileOutputStream fos = null;
		InputStream in = null;
		byte buf[] = new byte[BUFFER_SIZE];
		// Errors are ignored and both streams are closed in finally, so a failed copy leaves the
		// target partial or absent.
		try {
			in = new BufferedInputStream(new FileInputStream(new File(sSource)));
			
			File fTarget = new File(sTarget);
			fos = new FileOutputStream(fTarget);
			int nCnt;
			while((nCnt = in.read(buf)) != -1){
				fos.write(buf, 0, nCnt);
			}
			fos.flush();
			if(fos!=null)
				fos.close();
		} catch (Exception e) {
		}finally{
			if(in!=null)
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			if(fos!=null)
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}
	}
	
	
	/**
	 * 문자열을 대상 파일에 쓴다
	 * @param sSource : data
	 * @param sTarget : target
	 * @param exist : isExistBreak
	 */
	public void fileCreate(String sSource,String sTarget,boolean exist) {
		BufferedWriter out = null;
		
		try {
			File fTarget = new File(sTarget);
			// With exist true an existing target is kept unchanged; otherwise it is truncated and
			// replaced, with text encoded in the platform default charset.
			if(exist){
				if(fTarget.exists())
					return;
			}
			out = new BufferedWriter(new FileWriter(sTarget),BUFFER_SIZE*8 );
			out.write(sSource);
			out.flush();
			if(out!=null)
				out.close();
		} catch (Exception e) {
		}finally{
			if(out!=null)
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}
	}
	
	public void fileAppend(String sSource,String sTarget) {
		BufferedWriter out = null;
		
		try {
			// Append mode: each call adds sSource plus a line separator at the end, creating the
			// file if absent.
			out = new BufferedWriter(new FileWriter(sTarget,true),BUFFER_SIZE*8 );
			out.write(sSource);
			out.newLine();
			out.flush();
			if(out!=null)
				out.close();
		} catch (Exception e) {
		}finally{
			if(out!=null)
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}
	}
	
	public String getTemplate(InputStream in) {
		String sResult = "";
		ByteArrayOutputStream out = new ByteArrayOutputStream();
	    byte[] b = new byte[4096];
	    try {
		    // The bytes are gathered first and decoded once with the platform default charset,
		    // so a character split across two chunks stays whole.
		    for (int n; (n = in.read(b)) != -1;) {
		        out.write(b, 0, n);
		    }
		    sResult = out.toString();
	    }catch (IOException e) {
			e.printStackTrace();
		}finally{
			// Unlike fileCreate(InputStream), this method closes the caller's stream.
			if(in!=null)
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}
		// On a read failure this returns "" rather than the bytes read so far, since sResult is
		// set only after the loop.
		return sResult;
	}
	
	
	/**
	 * Reads the whole file into memory and decodes it with the platform default charset; a missing
	 * or unreadable file yields "".
	 */
	public String getSource(String sPath){
		String sResult = "";
	    ByteArrayOutputStream out = new ByteArrayOutputStream();
	    FileInputStream fis = null;
	    try {
	    	File fTarget = new File(sPath);
	    	fis = new FileInputStream(fTarget);
		    byte[] b = new byte[4096];
		    for (int n; (n = fis.read(b)) != -1;) {
		        out.write(b, 0, n);
		    }
		    sResult = out.toString();
		    if(fis!=null)
		    	fis.close();
	    }catch (IOException e) {
			e.printStackTrace();
		}finally{
			if(fis!=null){
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return sResult;
	}
	
	
	public ArrayList<String[]> readLine(String sPath) throws IOException {
		File fTarget = new File(sPath);
		BufferedReader reader = null;
		ArrayList<String[]> list = new ArrayList<String[]>();
		
		try {
			reader = new BufferedReader(new FileReader(fTarget));
			
			String text;
			StringTokenizer token;
			String[] data;
			int x ;
			while((text = reader.readLine()) != null){
				// Blank or whitespace-only lines produce no entry.
				if(text!=null && !"".equals(text.trim())){
					Log.d("READ", text);
					// StringTokenizer drops empty fields, so "a\t\tb" gives {"a","b",null}; data
					// has three slots, so lines carry at most three fields, and fewer leave
					// trailing nulls.
					token = new StringTokenizer(text,"\t");
					x = 0;
					data = new String[3];
					while(token.hasMoreElements()){
						data[x] = token.nextToken();
						x++;
					}
					list.add(data);
				}
			}
		}catch(IOException e){
			throw e;
		}finally{
			if(reader!=null){
				reader.close();
			}
		}
		return list;
	}
	
	/**
	 * Both paths are made canonical, which resolves "..", "." and symlinks, so "../x" under base
	 * "/out/Book" becomes "/out/x", lacks the "/out/Book/" prefix and returns false.
	 */
	private static boolean isInsideDir(String outputPath, String name) throws IOException {
		String basePath = new File(outputPath+FS).getCanonicalPath();
		// The trailing separator keeps a sibling such as "/out/BookX" from matching the prefix
		// "/out/Book".
		if(!basePath.endsWith(File.separator)){
			basePath += File.separator;
		}
		String targetPath = new File(outputPath+FS+name).getCanonicalPath();
		// The equality case accepts names that resolve to the base folder itself, such as ".".
		return targetPath.startsWith(basePath) || (targetPath+File.separator).equals(basePath);
	}
}
