package lannonex.com.util;

import android.util.Log;

import java.io.File;

public class FileUtil {


	/**
	 * 디렉토리 파일 사이즈 구하기
	 * @param f
	 * @return Size
	 * @throws Exception
	 */
	public static Long getFileSize(File f) throws Exception
	{
		Long totalSize = new Long(0);
		// listFiles returns null when f is not a readable directory, which then adds nothing.
		File[] list = f.listFiles();
		if(list == null)
			return totalSize;
		for(int i=0;i< list.length;i++)
		{
			// Subdirectories are summed recursively, so the total covers the whole tree.
			if(list[i].isDirectory())
				totalSize = new Long(totalSize.longValue() + getFileSize(list[i]).longValue());
			else{
               System.out.println(list[i].getAbsolutePath() +" : "+list[i].length());
               totalSize = new Long(totalSize.longValue() + list[i].length());                    
			}
		}
	
		return  totalSize;
	}
	
	/**
	 * 파일 존재 여부 
	 * @param	fileName		파일 이름
	 * @return 	-1			파일 존재하지 않음
	 * 			  !-1            파일 사이즈
	 * @throws Exception
	 */
	public static long checkFileSize(String fileName) throws Exception {
		
		File file = new File(fileName);
		// 사전 파일 존재 여부 확인
		long fileSize;
		
	    // Returns -1 when the file is missing, otherwise its size in bytes. An existing empty file
	    // gives 0.
	    if( file.exists() ){
	    	Log.i("TTSHelper FileSize ", Long.toString(file.length()));
	    	fileSize = file.length();
	    }
	    else
	    	fileSize = -1;
	    
	    return fileSize;
	}
	
}
