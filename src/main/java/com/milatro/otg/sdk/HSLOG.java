/*
 * Appends timestamped debug lines to a log file on external storage, but only while the public
 * m_Addlog switch is true; it starts false, so every ADDLog overload returns at once until a
 * caller sets it. Each overload builds one line (time, colon, text, then any bytes in hex) and
 * hands it to writeToFile, which appends it to m_Logfilepath; DeleteLog removes that file.
 */
package com.milatro.otg.sdk;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class HSLOG
{

	//写日志接口ADDLog供开发者使用
	//日志文件存储 手机读写SD卡中
	//文件存储路径：Environment.getExternalStorageDirectory().getAbsolutePath()+"/wltlib/HSLog.log"
	//文件存储名称：HSLog.log
	
	public static boolean m_Addlog=false;

	public static String m_Logfilepath=Environment.getExternalStorageDirectory().getAbsolutePath()+"/wltlib/HSLog.log";
	
	/**
	 * Logs only the first nLen bytes. A negative nLen, such as a failed transfer length passed on
	 * by usbSendRecv, logs no bytes, while an nLen above LogBuf.length throws.
	 */
	public static void ADDLog(String LogStr,byte[] LogBuf,int nLen)
	{
		
		
		
		if(m_Addlog==false) return;
		
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//设置日期格式    
		String t_time=df.format(new Date());
		String OutLog=t_time+":"+LogStr;
	    for(int i=0;i<nLen;i++)
	    {
	    	// Each byte becomes two uppercase hex digits and a space, so {0x0A, 0xFF} adds "0A FF
	    	// ".
	    	OutLog+=String.format("%02X ",LogBuf[i]);
	    }
	    OutLog+="\n";
	    writeToFile(m_Logfilepath, OutLog);
	}
	//调试SDK接口，打印SDK过程数据
	public static void ADDLog(String LogStr,byte[] LogBuf)
	{
		
		
		if(m_Addlog==false) return;
		
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//设置日期格式    
		String t_time=df.format(new Date());
		String OutLog=t_time+":"+LogStr;
	    for(int i=0;i<LogBuf.length;i++)
	    {
	    	OutLog+=String.format("%02X ",LogBuf[i]);
	    }
	    OutLog+="\n";
	    writeToFile(m_Logfilepath, OutLog);
	}
	//调试信息
	public static void ADDLog(String LogStr)
	{
		
		
		if(m_Addlog==false) return;
		
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//设置日期格式    
		String t_time=df.format(new Date());
		String OutLog=t_time+":"+LogStr;

	    OutLog+="\n";
	    writeToFile(m_Logfilepath, OutLog);
	}
	//删除日志
	public static void DeleteLog()
	{
		File file = new File(m_Logfilepath);  
	    if(file.isFile() && file.exists())
	    { 
	    	file.delete();
	    }   
	}
	//写
	public static void writeToFile(String filename,String logstr) 
	{
		try 
		{
			File path = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/wltlib");



			// Only the wltlib folder is created, with mkdir, whatever filename is passed; opening
			// the stream with append set to true keeps earlier lines.
			if (!path.exists()) 
			{ 
				path.mkdir();
			}
			FileOutputStream fos = new FileOutputStream(new File(filename), true);
			fos.write(logstr.getBytes());
			fos.close();

		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
