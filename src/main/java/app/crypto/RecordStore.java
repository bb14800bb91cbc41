/*
 * Saves per-picture records as text lines in a ".txt" file under userDataDir or, with inColor,
 * colorDataDir. Opening creates the directory and an empty file if they are missing. writeRecords
 * appends lines of the form "code_color", and readRecords and readTimes split each line on "_".
 * Both readers return empty collections when anything fails.
 */
package app.crypto;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RecordStore {
	/**
	 * Used (privately) to store individual records
	 */
	private File file;
	/**
	 * Public, and reassigned on every writeRecords call, which closes it before returning.
	 */
	public FileOutputStream writer;

	/**
	 * Opens a "record store" with the given name.
	 *
	 */
	public RecordStore(String name) {
		openFile(name,false);
	}
	public RecordStore(String name,boolean inColor) {
		openFile(name,inColor);
	}


	/**
	 * Appends ".txt", so "level1" maps to the chosen directory plus "level1.txt". An existing file
	 * is kept because createFile is passed deleteExist false.
	 */
	public void openFile(String name,boolean inColor){
		name += ".txt";

		if(inColor){
			file = createFile(StorageConstants.colorDataDir,name,false);
		}else{
			file = createFile(StorageConstants.userDataDir,name,false);
		}

	}

	public void writeRecords(List<Pixel> pixelList) throws IOException{

		// Append mode: saving the same pixel again adds another line, and readRecords returns
		// every one of them in file order.
		writer = new FileOutputStream(file,true);

		try {
			for (Pixel pixel:pixelList){
				String line = CellCoords.encode(pixel.x,pixel.y);
				// Each line is the coordinate code, "_" and the color, ending in CR LF. Negative
				// colors still parse back with Long.valueOf.
				line += "_"+pixel.color+"\r\n";
				writer.write(line.getBytes());
			}
			writer.flush();
		} finally {
			writer.close();
		}

	}

	/**
	 * Later lines replace earlier ones that have the same key. A line without "_" or with a bad
	 * number throws, and the outer catch then drops everything read so far.
	 */
	public HashMap<String,Long> readTimes(){
		HashMap<String,Long> timeMap ;

		if(!file.exists()){
			timeMap = new HashMap<String,Long>();
		}else{
			try{
				FileInputStream stream = new FileInputStream(file);
				BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
				try {
					timeMap = new HashMap<String, Long>();
					String s = "";
					while ((s = reader.readLine()) != null) {
						String[] strings = s.split("_");
						timeMap.put(strings[0],Long.valueOf(strings[1]));
					}
				}catch(IOException e){
					timeMap = new HashMap<String,Long>();
				}finally {
					stream.close();
					reader.close();
				}
			}catch(Exception e) {
				timeMap = new HashMap<String, Long>();
			} catch (OutOfMemoryError e) {
				timeMap = new HashMap<String,Long>();
			}
		}

		return timeMap;
	}

	/**
	 * When isAllPixels is false, a pixel is kept only if its color equals targetPixels[x][y] or is
	 * 0. This is the column-first layout that getPixelMatrix builds. A coordinate outside the
	 * target array throws, and the result is an empty list.
	 */
	public List<Pixel> readRecords(long[][] targetPixels ,boolean isAllPixels) {
		List<Pixel> pixelList ;

		if(!file.exists()){
			pixelList = new ArrayList<Pixel>();
		}else{
			try{

				FileInputStream stream = new FileInputStream(file);
				BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
				try {
					pixelList = new ArrayList<Pixel>();
					String s = "";
					while ((s = reader.readLine()) != null) {
						String[] strings = s.split("_");
						Pixel pixel = new Pixel(CellCoords.decodeX(strings[0]),CellCoords.decodeY(strings[0]),Long.valueOf(strings[1]));
						if(isAllPixels){
							pixelList.add(pixel);
						}else if(pixel.getColor() == targetPixels[pixel.x][pixel.y] || pixel.getColor() == 0){
							pixelList.add(pixel);
						}


					}
				}catch(IOException e){
					pixelList = new ArrayList<Pixel>();
				}finally {
					stream.close();
					reader.close();
				}
			}catch(Exception e) {
				pixelList = new ArrayList<Pixel>();
			}
		}

		return pixelList;
	}


	/**
	 * The path is a plain concatenation, so fold must end with a separator, as the
	 * StorageConstants paths do. Failures are only printed, and the File object is still returned.
	 * ensureDir uses mkdir, which creates just the last directory level.
	 */
	public File createFile(String fold, String fileName, boolean deleteExist) {
		ensureDir(fold);
		File file = null;
		try {
			file = new File(fold + fileName);
			if (!file.exists()) {
				file.createNewFile();
			} else {
				if (deleteExist) {
					file.delete();
					file.createNewFile();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return file;
	}

	public void ensureDir(String path) {
		try {
			File file = new File(path);
			if (!file.exists()) {
				file.mkdir();
			}
		} catch (Exception e) {
		}
	}
}
