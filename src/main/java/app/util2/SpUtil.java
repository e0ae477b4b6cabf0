/*
 * Wraps one private SharedPreferences file in a process-wide singleton built from the application
 * context. putString stores strings Base64-encoded, and getString decodes them. putObject
 * Java-serializes objects and stores them as uppercase hex, and getObject reverses this through
 * hexToBytes. Every put commits synchronously before returning.
 */
package app.util2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 数据存储管理，使用SharePreferences和Serializable実現数据存储
 *
 */
public class SpUtil {
	/**
	 * Name of the preferences file that holds every key read or written here.
	 */
	private final static String PREFS_NAME = "user_info";
	private final static String CHARSET = "UTF-8";
	
	private SharedPreferences prefs;
	private static SpUtil instance;
	private static final String TAG = LogUtil.buildTag("SPUtil");
	
	private SpUtil(Context context){
		// Taking the application context keeps the singleton from holding an Activity.
		prefs= context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);	
	}
	
    @SuppressLint("DefaultLocale")
	public static byte[] hexToBytes(String hexStr) {
        // Uppercasing and trimming first lets lowercase or padded input decode; an odd length or
        // any non-hex character gives null.
        hexStr = hexStr.toUpperCase().trim();
        if (hexStr.length() % 2 != 0) {
            return null;
        }
        byte[] b = new byte[hexStr.length() / 2];
        for (int i = 0; i < hexStr.length(); i++) {
            char hc = hexStr.charAt(i);
            int c;
            if ('0' <= hc && hc <= '9') {
                c = hc - '0';
            } else if ('A' <= hc && hc <= 'F') {
                c = 10 + hc - 'A';
            } else {
                return null;
            }
            // Each pass consumes two characters, advancing i here and again in the loop header.
            // Example: for "1F", 1 is read, then F at i = 1, so b[0] = 1 * 16 + 15 = 31.
            hc = hexStr.charAt(++i);
            int c2;
            if ('0' <= hc && hc <= '9') {
                c2 = hc - '0';
            } else if ('A' <= hc && hc <= 'F') {
                c2 = 10 + hc - 'A';
            } else {
                return null;
            }
            c = (c * 16) + c2;
            b[i / 2] = (byte) c;
        }
        return b;
    }
	
    @SuppressLint("DefaultLocale")
	public static String bytesToHex(byte[] bArray) {
        if (bArray == null)
            return null;
        if (bArray.length == 0)
            return "";
        StringBuffer sb = new StringBuffer(bArray.length);
        String sTemp;
        for (int i = 0; i < bArray.length; i++) {
            // Masking with 0xFF maps a negative byte to 0..255, so -1 becomes FF, and a leading 0
            // pads small values, so 5 becomes 05. Each byte yields exactly two characters, which
            // hexToBytes expects.
            sTemp = Integer.toHexString(0xFF & bArray[i]);
            if (sTemp.length() < 2)
                sb.append(0);
            sb.append(sTemp.toUpperCase());
        }
        return sb.toString();
    }
	
	/**
	 * 获得shared preferences实例
	 */
	public static SpUtil getInstance(Context context){
		// Double-checked creation: the first caller's context decides the preferences, and later
		// contexts are ignored.
		if(instance==null){
			synchronized (SpUtil.class) {
				if(instance==null){
					instance=new SpUtil(context);
				}
			}
		}
		
		return instance;
	}
	
	/**
	 * 根据key得到boolean值
	 */
	public Boolean getBoolean(String key, Boolean... defValue) {
		// Only the first default is used; with none, the result is false, and getInt and getLong
		// fall back to 0 the same way.
		if(defValue.length>0)
			return prefs.getBoolean(key, defValue[0]);
		return prefs.getBoolean(key, false);
	}
	
	/**
	 * 根据key得到int值
	 */
	public Integer getInt(String key, Integer... defValue) {
		if(defValue.length>0)
			return prefs.getInt(key, defValue[0]);
		return prefs.getInt(key, 0);
	}
	
	/**
	 * 根据key得到long值
	 */
	public Long getLong(String key, Long... defValue) {
		if(defValue.length>0)
			return prefs.getLong(key, defValue[0]);
		return prefs.getLong(key, 0);
	}
	
	/**
	 * 根据key得到String类型的value
	 */
	public String getString(String key,String... defValue) {
		if(defValue.length>0){
			String decoded=prefs.getString(key, defValue[0]);
			// With a default, an empty stored value or one equal to the default is returned as the
			// default without decoding, and a decode failure also gives the default.
			if(StringUtils2.isEmpty(decoded)||decoded.equals(defValue[0])) return defValue[0];
			//对称解码
			try {
				char[] encoded=decoded.toCharArray();
				decoded=new String(Base64Codec.decode(encoded), CHARSET);
			} catch (Exception e) {
				return defValue[0];
			}
			return decoded;
		}
		// Without a default, a missing or empty value gives "", and a decode failure returns the
		// raw stored text.
		String decoded=prefs.getString(key,"");
		if(StringUtils2.isEmpty(decoded)) return "";
		//对称解码
		try {
			char[] encoded=decoded.toCharArray();
			decoded=new String(Base64Codec.decode(encoded), CHARSET);
		} catch (Exception e) {
		}
		return decoded;
	}
	
	/**是否包含key对应的value
	 */
	public boolean contains(String key){
		return prefs.contains(key);
	}
	
	/** 获得Object对象
	 */
	public Object getObject(String key){
		// A missing key gives null, and a value that fails to deserialize is logged and also gives
		// null.
		if(!prefs.contains(key)) return null;
		
		String token=prefs.getString(key, "");
		byte[] obj=hexToBytes(token);
					
		ByteArrayInputStream bais=new ByteArrayInputStream(obj);
		ObjectInputStream ois=null;
		Object res=null;
		try {
			ois=new ObjectInputStream(bais);
			res=ois.readObject();
		} catch (Exception e) {
			LogUtil.d(TAG, "readObject Failed");
		}finally{
			try {
				bais.close();
				if(ois!=null)
					ois.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		return res;
	}
	
	/**
	 * 将boolean类型的值保存到本地
	 */
	public void putBoolean(String key,Boolean value){
		Editor editor = prefs.edit();
		editor.putBoolean(key, value);
		// commit writes synchronously, blocking the caller until the file is updated.
		editor.commit();
	}
	
	/**
	 * 将int类型的值保存到本地
	 */
	public void putInt(String key,Integer value){
		Editor editor = prefs.edit();
		editor.putInt(key, value);
		editor.commit();
	}
	
	/**
	 * 将long类型的值保存到本地
	 */
	public void putLong(String key,Long value){
		Editor editor = prefs.edit();
		editor.putLong(key, value);
		editor.commit();
	}
	
	/** 将序列化对象obj保存到本地
	 */
	public void putObject(String key,Serializable obj){
		// The hex form is twice the serialized length; on IOException the failure is logged and
		// nothing is written.
		ByteArrayOutputStream baos=new ByteArrayOutputStream();
		ObjectOutputStream oos=null;
		try {
			oos=new ObjectOutputStream(baos);
			oos.writeObject(obj);
			String token=bytesToHex(baos.toByteArray());
			Editor editor = prefs.edit();
			editor.putString(key, token);
			editor.commit();
		} catch (IOException e) {
			e.printStackTrace();
			LogUtil.d(TAG, "Save Obj Failed");
		}finally{
			try {
				baos.close();
				if(oos!=null)
					oos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 将String类型的值保存到本地
	 */
	public void putString(String key, String value) {	
		// Null or empty values skip encoding and are stored as given, so getString returns "" or
		// the caller's default for them.
		if(!StringUtils2.isEmpty(value)){
			//对称编码
			char[] encoded=Base64Codec.encode(value.getBytes());
			value=String.valueOf(encoded);
		}
		Editor editor = prefs.edit();
		editor.putString(key, value);
		editor.commit();
	}
}
