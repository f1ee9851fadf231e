/*
 * Decodes a stock code-table response and keeps a local text copy of the table up to date. The
 * constructor reads a bit-compressed header from the packet, then handleStockList takes the
 * zlib-compressed body that follows it, inflates it to UTF-8 text and parses its lines. If the
 * stamp passed in is 0, every server line is written to the file. Otherwise the server lines are
 * treated as a delta and merged into the entries parsed from the existing file, and the result is
 * written back. The pinyin-initial cache is shared across all lines converted by one instance.
 */
package com.bridelia.quota.data;

import android.annotation.SuppressLint;
import android.util.Log;

import com.bridelia.quota.data.ddePacket.DdePacket;
import com.bridelia.quota.delegate.CodeTableSocketDelegate;
import com.bridelia.quota.requestmsg.CommandID;
import com.bridelia.quota.util.BitCompressHandlerUtil;

import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.zip.Inflater;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class CodeTableVO{
	public static String TAG = "CodeTableVO";
	/**
	 * Stamp decoded from the header; handleStockList is given the constructor's stamp argument, so
	 * that argument, not this field, decides between full save and merge.
	 */
	public int stamp;
	public int datalength;
	// zlength 压缩数据的长度
	public int zlength;
	public byte data;
	/** 缓存上次转换的拼音结果 */
	private HashMap<Character, Character> cacheCharacterAndSpellList = new HashMap<Character, Character>();

	public CodeTableVO(DdePacket packet, int stamp) {
		// 码表数据无参数

		ByteBuffer bodyBuffer = packet.data.toByteBuffer();
		if (bodyBuffer != null) {
			cacheCharacterAndSpellList = new HashMap<Character, Character>();
			short type = packet.type;
			int length = packet.length;
			// Buffer position before the header is decoded; getStockListData adds the header
			// length to it to find where the compressed bytes start.
			int startPosn = bodyBuffer.position();
			if (type == CommandID.GETNEWCODETABLE_RS) {
				BitCompress bd = BitCompressHandlerUtil.getBitCompressData(bodyBuffer, length);
				this.stamp = bd.uncompressInt();
				// These two header values are read only so that the stream advances to datalength
				// and zlength, which follow them in order.
				bd.uncompressInt();
				bd.uncompressInt();
				this.datalength = bd.uncompressInt();
				this.zlength = bd.uncompressInt();
				handleStockList(bodyBuffer, startPosn, stamp, bd);
			}
		}
	}

	/**
	 * 处理转换股票列表
	 * @param bodyBuffer
	 * @param startPosn
	 * @param bd
	 */
	private void handleStockList(ByteBuffer bodyBuffer, int startPosn,int localStamp, BitCompress bd) {
		File saveFile = new File(CodeTableSocketDelegate.FILE_PATH);
		byte[] upZipByte = getStockListData(bodyBuffer, startPosn, bd);
		if (upZipByte == null) {
			Log.i(TAG, "invalid zlength:" + zlength);
			return;
		}
		String ss = byteToString(upZipByte, "UTF-8");
        filterStockListAndSave(localStamp, saveFile, ss);
        try {
			int totalLines = getTotalLines(saveFile);
			Log.i(TAG, "totalLines:"+totalLines);
		} catch (IOException e) {
			Log.i(TAG, e.toString());
		}
	}

	/**
	 * 对网络请求到的股票码表进行筛选处理，并保存到文件
	 * @param oldstamp 	缓存在本地的version
	 * @param saveFile	保存数据的文件
	 * @param ss		网络接口获取的数据
	 */
	private void filterStockListAndSave(int oldstamp, File saveFile, String ss) {
		// Full save: entries whose state is not one of the three handled markers are still
		// written, because the state field is not checked here.
		if(oldstamp == 0){//本地无stamp缓存，把全部股票列表缓存一份
			SKCodeListVO skCodeListVO = getAllCodeList(ss);
			writeStockDataToTxt(saveFile,skCodeListVO,Charset.forName("UTF-8"));
		}else{
			SKCodeListVO updateCodeListVO = getAllCodeList(ss);
			SKCodeListVO localAllCodeListVO = getLocalVO(saveFile);
			SKCodeListVO newCodeListVO = getFilteredCodeListVO(localAllCodeListVO,updateCodeListVO);
			writeStockDataToTxt(saveFile,newCodeListVO,Charset.forName("UTF-8"));
		}
	}

	/**
	 * 对比本地文件码表信息和网络更新的码表信息，根据状态进行处理，返回合并后的全部码表信息
	 * @param oldSKCodeListVO	缓存在本地的旧SKCodeListVO
	 * @param newSKCodeListVO	接口返回的新数据新SKCodeListVO
	 * @return	处理后（新增的加到尾，删除的移除，更新的覆盖）的SKCodeListVO，用于写入到缓存文件
	 */
	private SKCodeListVO getFilteredCodeListVO(SKCodeListVO oldSKCodeListVO, SKCodeListVO newSKCodeListVO) {
		SKCodeListVO resultSKCodeListVO = new SKCodeListVO();
		resultSKCodeListVO.skCodeList = new ArrayList<SKCodeListVO.SKCodeInfoVO>();
		//分别保存要增加和删除的码表信息成员
		ArrayList<SKCodeListVO.SKCodeInfoVO> needAddList = new ArrayList<SKCodeListVO.SKCodeInfoVO>();
		ArrayList<SKCodeListVO.SKCodeInfoVO> needRemoveList = new ArrayList<SKCodeListVO.SKCodeInfoVO>();

		int newStockSize = newSKCodeListVO.skCodeList.size();
		for (int index = 0; index < newStockSize; index++) {
			SKCodeListVO.SKCodeInfoVO newSkCodeInfoVO = newSKCodeListVO.skCodeList.get(index);
			//如果是+号，做简单的添加到尾处理
			if(newSkCodeInfoVO.symbolState.equals("+")){
				needAddList.add(newSkCodeInfoVO);
				continue;
			}
			//从本地文件读取本地全部信息中循环对比
			int oldStockListSize = oldSKCodeListVO.skCodeList.size();
			for (int j = 0; j < oldStockListSize; j++) {
				SKCodeListVO.SKCodeInfoVO oldSkCodeInfoVO = oldSKCodeListVO.skCodeList.get(j);
				if(oldSkCodeInfoVO.symbolNo.equals(newSkCodeInfoVO.symbolNo)){
					//更新状态，如果是-号，设置为待删除
					if(newSkCodeInfoVO.symbolState.equals("-")){
						needRemoveList.add(oldSkCodeInfoVO);
					}else if(newSkCodeInfoVO.symbolState.equals("*")){//如果是*号，更新
						oldSkCodeInfoVO.copy(oldSkCodeInfoVO, newSkCodeInfoVO);
					}
				}
			}
		}

		for (int i = 0; i < needAddList.size(); i++) {
			oldSKCodeListVO.skCodeList.add(needAddList.get(i));
		}
		for (int i = 0; i < needRemoveList.size(); i++) {
			// Removes the same object instances that were collected from this list during the
			// scan.
			oldSKCodeListVO.skCodeList.remove(needRemoveList.get(i));
		}

		//用于返回，包含处理后的全部数据，用于保存到文件
		for (int i = 0; i < oldSKCodeListVO.skCodeList.size(); i++) {
			resultSKCodeListVO.skCodeList.add(oldSKCodeListVO.skCodeList.get(i));
		}
		return resultSKCodeListVO;
	}

	/**
	 * 从文件获取全部码表信息
	 * @param saveFile
	 * @return
	 */
	private SKCodeListVO getLocalVO(File saveFile) {
		String sss = byteToString(saveFile,Charset.forName("UTF-8"));
		return getAllStockListFromFile(sss);
	}

	/**
	 * 把股票列表写入到关联文件中
	 * @param saveFile
	 * @param skCodeListVO
	 * @param charset
	 */
	private void writeStockDataToTxt(File saveFile,SKCodeListVO skCodeListVO, Charset charset) {
		ArrayList<SKCodeListVO.SKCodeInfoVO> skCodeList = skCodeListVO.skCodeList;
		try {
			FileWriter fw = new FileWriter(saveFile.getAbsoluteFile());//overwrite
			BufferedWriter bw = new BufferedWriter(fw);
			for (int i = 0; i < skCodeList.size(); i++) {
				SKCodeListVO.SKCodeInfoVO skCodeInfoVO = skCodeList.get(i);
				if(skCodeInfoVO.symbolPinyin == null || skCodeInfoVO.symbolPinyin.equals("")){
					bw.write(skCodeInfoVO.symbolNo+","+skCodeInfoVO.symbolName+","+skCodeInfoVO.symbolPrefix+","+getFirstSpell(skCodeInfoVO.symbolName)+"\r\n");
				}else {
					bw.write(skCodeInfoVO.symbolNo+","+skCodeInfoVO.symbolName+","+skCodeInfoVO.symbolPrefix+","+skCodeInfoVO.symbolPinyin+"\r\n");
				}
			}

			bw.close();
			fw.close();
		} catch (IOException e1) {
			Log.i(TAG, e1.toString());
		}
	}

	/**
	 * 获取汉字字符串的首字母
	 * 多音字只取第一个读音的首字母
	 * @param chinese
	 * @return
	 */
	private String getFirstSpell(String chinese) {
		StringBuffer pybf = new StringBuffer();
        char[] arr = chinese.toCharArray();
        HanyuPinyinOutputFormat defaultFormat = new HanyuPinyinOutputFormat();
        defaultFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        defaultFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        for (int i = 0; i < arr.length; i++) {
            if (arr[i] > 128) {
                try
                {
	                if (cacheCharacterAndSpellList.containsKey(arr[i]))
	                {
	                	pybf.append(cacheCharacterAndSpellList.get(arr[i]));
	                }
	                else
	                {
	                	String[] temp = PinyinHelper.toHanyuPinyinStringArray(arr[i],defaultFormat);
		                if (temp != null)
		                {
		                    pybf.append(temp[0].charAt(0));
		                    cacheCharacterAndSpellList.put(arr[i],temp[0].charAt(0));
		                }
	                }
                }catch(BadHanyuPinyinOutputFormatCombination e){
                	Log.i(TAG, e.toString());
                }
            } else {
                pybf.append(arr[i]);
            }
        }
        return pybf.toString().replaceAll("\\W", "").trim();
	}

	/*
	 *  得到所有码表信息
	 */
	private SKCodeListVO getAllStockListFromFile(String ss) {
		SKCodeListVO codeListVO = new SKCodeListVO();
		codeListVO.skCodeList = new ArrayList<SKCodeListVO.SKCodeInfoVO>();
		String[] codeArr = ss.split("\r\n");
		for (String code : codeArr) {
			String[] codeInfo = code.split(",");
			SKCodeListVO.SKCodeInfoVO skCodeInfoVO = codeListVO.new SKCodeInfoVO();
			switch (codeInfo.length) {
			case 3:{
				skCodeInfoVO.symbolNo = codeInfo[0];
				skCodeInfoVO.symbolName = codeInfo[1];
				skCodeInfoVO.symbolPrefix = codeInfo[2];
				codeListVO.skCodeList.add(skCodeInfoVO);
				}
				break;
			case 4:
				{
				skCodeInfoVO.symbolNo = codeInfo[0];
				skCodeInfoVO.symbolName = codeInfo[1];
				skCodeInfoVO.symbolPrefix = codeInfo[2];
				skCodeInfoVO.symbolPinyin = codeInfo[3];
				codeListVO.skCodeList.add(skCodeInfoVO);
				}
				break;

			default:
				break;
			}

		}
		return codeListVO;
	}

	/*
	 *  得到遍历处理后的码表信息
	 */
	private SKCodeListVO getAllCodeList(String ss) {
		SKCodeListVO codeListVO = new SKCodeListVO();
		codeListVO.skCodeList = new ArrayList<SKCodeListVO.SKCodeInfoVO>();
		String[] codeArr = ss.split("\r\n");
		for (String code : codeArr) {
			String[] codeInfo = code.split(",");
			SKCodeListVO.SKCodeInfoVO skCodeInfoVO = codeListVO.new SKCodeInfoVO();
			switch (codeInfo.length) {
			case 4:{
				skCodeInfoVO.symbolState = codeInfo[0];
				skCodeInfoVO.symbolNo = codeInfo[1];
				skCodeInfoVO.symbolName = codeInfo[2];
				skCodeInfoVO.symbolPrefix = codeInfo[3];
				codeListVO.skCodeList.add(skCodeInfoVO);
				}
				break;
			case 5:
				{
				skCodeInfoVO.symbolState = codeInfo[0];
				skCodeInfoVO.symbolNo = codeInfo[1];
				skCodeInfoVO.symbolName = codeInfo[2];
				skCodeInfoVO.symbolPrefix = codeInfo[3];
				skCodeInfoVO.symbolPinyin = codeInfo[4];
				codeListVO.skCodeList.add(skCodeInfoVO);
				}
				break;

			default:
				break;
			}

		}
		return codeListVO;
	}

	/**
	 * 编码转换
	 * @param srcObj		要转换的源字符数组
	 * @param charEncode	字符编码
	 * @return
	 */
	private String byteToString(byte[] srcObj, String charEncode) {
		String destObj = null;
		try {
			destObj = new String(srcObj, charEncode);
		} catch (UnsupportedEncodingException e) {
			Log.i(TAG, e.toString());
		}
		return destObj;
	}

	/**
	 * Reads the whole file in 5 KB chunks. If opening or reading fails, it returns whatever was
	 * read so far, so a missing file gives "" and the merge then starts from an empty local list.
	 */
	private String byteToString(File file, Charset charset) {
		InputStreamReader isr = null;
		String result = "";
		try
		{
			isr = new InputStreamReader(new FileInputStream(file.getAbsolutePath()),charset);
			int len = -1;
			char[] buff = new char[5 * 1024];
			while(-1 != (len = isr.read(buff)))
			{
				String res = new String(buff, 0, len);
				result += res;
			}
		}
		catch (IOException e1) {
			Log.i(TAG, e1.toString());
		}finally	{
			if(isr != null){
				try {
					isr.close();
				} catch (IOException e) {
					Log.i(TAG, e.toString());
				}
			}
		}
		return result;
	}


	/**
	 *
	 * @param bodyBuffer
	 * @param startPosn
	 * @param bd
	 */
	private byte[] getStockListData(
			ByteBuffer bodyBuffer, int startPosn,
			BitCompress bd) {
		// 数据包内容
		ByteBuffer bufferData = bd.buffer.toByteBuffer();
		int endPosn = bufferData.position();
		byte[] array = bodyBuffer.array();
		int offset = startPosn + endPosn;
		// Rejects a slice that does not fit in the backing array. For example, with startPosn 10,
		// a header of 20 bytes, zlength 100 and an array of 120 bytes, the offset is 30 and only
		// 90 bytes remain, so the result is null.
		if (zlength < 0 || offset < 0 || offset > array.length || zlength > array.length - offset) {
			return null;
		}
		byte[] zData = subBytes(array, offset, zlength);
		return decompress(zData);
	}

	/**
	 * 得到文件总行数
	 * @param file
	 * @return
	 * @throws IOException
	 */
	private int getTotalLines(File file) throws IOException {
		FileReader in = new FileReader(file);
		LineNumberReader reader = new LineNumberReader(in);
		String s = reader.readLine();
		int lines = 0;
		while (s != null) {
			lines++;
			s = reader.readLine();
		}
		reader.close();
		in.close();
		return lines;
	}

	/**
	 * The caller must keep begin..begin+count inside src, or an index exception is thrown.
	 */
	public byte[] subBytes(byte[] src, int begin, int count) {
		byte[] bs = new byte[count];
		for (int i = begin; i < begin + count; i++)
			bs[i - begin] = src[i];
		return bs;
	}

	@SuppressLint("SdCardPath")
	private void writeToTxt(File file,byte[] data) {
		ByteArrayInputStream inputStream = null;
		FileOutputStream outputStream = null;
		try {
			inputStream = new ByteArrayInputStream(data);
			outputStream = new FileOutputStream(file.getAbsolutePath());
			byte[] tempbytes = new byte[100];
			int byteread = 0;// 读取的字节数
			while ((byteread = inputStream.read(tempbytes)) != -1) {
				outputStream.write(tempbytes, 0, byteread);
			}
		} catch (Exception e) {
			Log.i(TAG, e.toString());
		} finally {
			try {
				if (inputStream != null) {
					inputStream.close();
				}
				if (outputStream != null) {
					outputStream.close();
				}
			} catch (IOException e) {
				Log.i(TAG, e.toString());
			}
		}
	}

	/**
	 * Inflates zlib data until the stream reports that it is finished. If an exception is thrown,
	 * the compressed input is returned unchanged. If the input is truncated, the bytes inflated so
	 * far are returned.
	 */
	public byte[] decompress(byte[] data) {
		byte[] output = data;

		Inflater decompresser = new Inflater();
		decompresser.reset();
		decompresser.setInput(data);

		ByteArrayOutputStream o = new ByteArrayOutputStream(data.length);
		try {
			byte[] buf = new byte[1024];
			while (!decompresser.finished()) {
				int i = decompresser.inflate(buf);
				// a truncated payload ends with the input, where inflate would return 0 for ever
				if (i == 0 && decompresser.needsInput()) {
					break;
				}
				o.write(buf, 0, i);
			}
			output = o.toByteArray();
		} catch (Exception e) {
			output = data;
			Log.i(TAG, e.toString());
		} finally {
			try {
				o.close();
			} catch (IOException e) {
				Log.i(TAG, e.toString());
			}
		}

		// Releases the inflater's native resources, which is needed because a new Inflater is
		// created on every call.
		decompresser.end();
		return output;
	}

}
