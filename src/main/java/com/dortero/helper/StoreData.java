/*
 * Keeps song lists as plain text files under dorteroMusic/musiclist on external storage, one entry
 * per line, with the file name as the list name. Writes go through the private addMusic, which
 * either appends lines or rewrites the whole file. Reads go through getMusicInList, which drops
 * blank lines. Removal is read-modify-write: deleteMusic loads every line, removes the matches and
 * rewrites the file. Per-list settings are KEY=VALUE lines in files under the config subdirectory,
 * read back by getConfig with the same line reader.
 */
package com.dortero.helper;

import android.os.Environment;

import com.dortero.music.MusicInfo;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/***
 *保存文件的类，将文件以文本保存到外部存储器，格式是一行一首歌的路径
 */
public class StoreData
{

	/****
	 * 将传入的List中的歌曲信息追加保存到指定文件
	 * @param name 名字
	 * @param musicList
	 */
	public static void addMusic(String name,List<String> musicList)
	{
		addMusic(name, musicList, true); 
	}
	
	/**
	 * Builds the path only and creates nothing; an empty name yields the musiclist directory
	 * itself, which getAllList relies on.
	 */
	public static File getMusicDir(String name)
	{
		String path = Environment.getExternalStorageDirectory().toString();
		return new File(path + "/dorteroMusic/" + "musiclist/" + name);
	}
	 
	/**
	 * With append true the lines go after the existing content; with false the file is truncated
	 * first, so it then holds exactly musicList. IOExceptions are printed and not rethrown.
	 */
	private static void addMusic(String name, List<String> musicList,
			boolean append)
	{
		File file = getMusicDir(name);
		BufferedWriter writer = null;
		try
		{
			writer = new BufferedWriter(new FileWriter(file, append));
			for (String string : musicList)
			{
				writer.write(string);
				writer.newLine();
			}
		} catch (IOException e)
		{
			e.printStackTrace();
		} finally
		{
			try
			{
				// The writer stays null when opening failed, so there is nothing to close.
				if (writer != null)
				{
					writer.close();
				}
			} catch (IOException e)
			{
				e.printStackTrace();
			}
		}
	}
	public static boolean deleteList(String name)
	{
		File file = getMusicDir(name);
		return file.delete();
	}
	/***
	 * 添加一个歌的地址到列表
	 * @param name 名字
	 * @param url 地址
	 */
	public static void addOneMusic(String name, String url)
	{
		List<String> url_list = new ArrayList<String>();
		url_list.add(url);
		addMusic(name, url_list);
	}
	/***
	 * 删除一个歌曲地址 
	 * @param name 名字
	 * @param url 地址
	 */
	public static void deleteOneMusic(String name, String url)
	{
		List<String> url_list = new ArrayList<String>();
		url_list.add(url);
		deleteMusic(name, url_list);
	}
	
	/**
	 * Only regular files are returned, so the config subdirectory is never reported as a list.
	 */
	public static List<String> getAllList()
	{
		List<String> listlist = new ArrayList<String>();
		File file = getMusicDir("");
		for (File f : file.listFiles())
		{
			if(f.isFile())
			listlist.add(f.getName());
		}
		return listlist;
	}

	/***
	 * 从文件中移除某首歌的指定信息，用于删除一首歌，name为所在列表，value为歌的地址
	 * @param name 名字
	 * @param valueList 值
	 */
	
	public static void deleteMusic(String name, List<String> valueList)
	{
		// removeAll drops every copy of each value: lines [a, b, a] minus [a] leave [b], which is
		// then written back with append false.
		List<String> list = getMusicInList(name);
		list.removeAll(valueList);
		addMusic(name, list, false);
	}

	/****
	 * 新建一个文件，保存歌曲
	 * @param name 列表名字
	 */
	
	public static void addNewList(String name)
	{
		File file = getMusicDir(name);
		// An existing list is left untouched, so calling this twice keeps its songs.
		if (!file.exists())
		{
			try
			{
				file.createNewFile();
			} catch (IOException e)
			{
				e.printStackTrace();
			}

		}
	}
	
	/***
	 * 获取歌单中歌曲数量的描述
	 * @param name 名字
	 */
	public static String getMusicNum(String name)
	{
		// A missing or unreadable list reads as empty, giving "0首歌曲".
		String str = getMusicInList(name).size() + "";

		str += "首歌曲";
		return str;
	}
	/***
	 * 为歌单添加字段，比如描述等，内部保存的格式是NAME=VALUE
	 * @param name 名字
	 * @param key 
	 * @param value
	 */
	private static void setConfig(String name, String key, String value)
	{
		String str = getConfig(name, key);
		if (!str.equals(""))
		{
			 deleteOneMusic("config/" + name, key + "=" + str);
			 addOneMusic("config/" + name, key + value);
		} else
		{
			addOneMusic("config/" + name, key + value);
		}
	}
	/**
	 * 为歌单添加描述信息
	 * @param name
	 * @param value
	 */
	public static void changeDescription(String name, String value)
	{
		setConfig("description", name, value);
	}
	/***
	 * 为歌单指定背景
	 * @param name 名字
	 * @param value 值
	 */
	public static void changeBackground(String name, String value)
	{
		setConfig("background", name, value);
	}
	/***
	 * 
	 * 获取地址的列表
	 * @param musicList 传入歌曲信息列表
	 * @return 地址的列表 
	 */
	public static List<String> getPathList(List<MusicInfo> musicList)
	{
		List<String> list = new ArrayList<String>();
		for (MusicInfo music : musicList)
		{
			list.add(music.getUrl());
		}
		return list;
	}

	/***
	 * 根据地址加载歌曲信息
	 * @param musicList
	 * @return
	 */

	public static List<MusicInfo> getMusicFromPath(List<String> musicList)
	{
		List<MusicInfo> l = new ArrayList<MusicInfo>();
		for (String temp : musicList)
		{
			l.add(MusicLoader.getMusicByPath(temp));
		}
		return l;
	}

	/***
	 * 获得某列表的描述
	 * @param name 名字
	 * @return 描述信息
	 */
	public static String getDescription(String name)
	{
		return getConfig("description", name);
	}
	/***
	 * 获得某列表的背景
	 * @param name 名字
	 * @return 背景图片
	 */
	public static String getBackground(String name)
	{
		return getConfig("background", name);
	}
	/***
	 * 获得指定列表的指定键值
	 * @param context 配置文件名
	 * @param name 名字
	 * @return 值
	 */
	public static String getConfig(String context, String name)
	{
		// Each kind of setting (description, background) shares one file under config/, with one
		// KEY=VALUE line per list.
		List<String> description = getMusicInList("config/" + context);
		String[] str;
		String info = "";
		// The last line whose key is name wins.
		for (String string : description)
		{
			if (string.startsWith(name + "="))
				info = string;
		}
		// Only the text between the first and second '=' is returned: "rock=a=b" gives "a", and
		// both "rock=" and no match give "".
		str = info.split("=");
		if (str.length > 1)
			return str[1];
		else
			return "";
	}

	/*****
	 * 获得指定文件的内容
	 * @param name 名字 
	 * @return 内容
	 */
	public static List<String> getMusicInList(String name)
	{
		String temp = null;
		File path = getMusicDir(name);
		BufferedReader reader = null;
		List<String> musicList = new ArrayList<String>();
		try
		{
			// A missing file throws here and is caught, so the method returns an empty list
			// instead of failing.
			reader = new BufferedReader(new FileReader(path));
			while ((temp = reader.readLine()) != null)
			{
				// Blank lines are skipped, so a trailing newline never counts as a song.
				if (!temp.equals(""))
					musicList.add(temp);
			}

		} catch (IOException e)
		{
			e.printStackTrace();
			System.out.println(e);
		} finally
		{
			try
			{
				if (reader != null)
				{
					reader.close();
				}
			} catch (IOException e)
			{
				e.printStackTrace();
			}
		}

		return musicList;
	}
}
