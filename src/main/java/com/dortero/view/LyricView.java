/*
 * Custom view that loads a lyric file, tracks the line that matches the playback time and draws
 * the lyrics as a scrolling column. LRC files are parsed line by line into mLrcs, with their times
 * kept at the same indices in lTimes. KRC files are unscrambled with a 16-byte XOR key and
 * inflated with ZlibUtils, then split into mLrcs, with their bracket tags kept in ktimes. Callers
 * load a file with setLrcPath, then feed the playback position to changeCurrent, which moves
 * mCurrentLine and requests a redraw. onDraw shifts the canvas so the current line sits near row
 * mRows / 2 and draws it with the larger paint.
 */
package com.dortero.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.dortero.music.R;
import com.dortero.tools.ZlibUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 自定义歌词控件
 */
@SuppressLint("DrawAllocation")
public class LyricView extends View {
	private static final char miarry[] = { 0, 0, 0, 0, 0, 0, 0, 0, 0,
			0, 0, 0, 0, 0, 0, 0 };// 酷狗解密用的加密数组
	/**
	 * Lines in display order. The field is protected so FloatLyric can read it.
	 */
	protected List<String> mLrcs = new ArrayList<String>();
	/**
	 * Millisecond time of each LRC line, ascending and matched to mLrcs by index.
	 */
	private List<Long> lTimes = new ArrayList<Long>();
	private List<String> ktimes = new ArrayList<String>();// 用来存酷狗歌词的时间
	/**
	 * Chooses which time list changeCurrent reads.
	 */
	private boolean isKugou;
	private Paint mNormalPaint;
	private Paint mCurrentPaint;
	/**
	 * Extra gap added to mTextSize to give the row pitch that positions every line.
	 */
	private float mDividerHeight;
	/**
	 * Height in pixels of the lyric window. It is used as the clip height, the background height
	 * and the measure limit.
	 */
	private int mLrcHeight;
	private long mNextTime = 0L;
	private float mTextSize;
	/**
	 * Index into mLrcs of the highlighted line.
	 */
	protected int mCurrentLine = 0;
	private int mRows;
	private int mViewWidth;
	private Bitmap mBackground = null;

	public LyricView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(attrs);
	}

	public LyricView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(attrs);
	}

	public void setNormalColor(int color) {
		// Takes effect on the next draw.
		mNormalPaint.setColor(color);
	}

	public void setCurrentColor(int color) {
		mCurrentPaint.setColor(color);
	}

	private void initViews(AttributeSet attrs) {

		// Attributes that are not given fall back to the defaults below. FloatLyric passes null
		// attrs, so it gets all of them.
		TypedArray ta = this.getContext().obtainStyledAttributes(attrs,
				R.styleable.Lrc);
		mTextSize = ta.getDimension(R.styleable.Lrc_textSize, 50);
		mRows = ta.getInteger(R.styleable.Lrc_rows, 5);
		mDividerHeight = ta.getDimension(R.styleable.Lrc_dividerHeight, 0.0f);
		int mNormalTextColor = ta.getColor(R.styleable.Lrc_normalTextColor,
				0xFFFFFFFF);
		int mCurrentTextColor = ta.getColor(R.styleable.Lrc_currentTextColor,
				0xFF00FFDE);
		ta.recycle();
		// The cast truncates only the row pitch, before multiplying: text size 50, divider 0 and 5
		// rows give 50 * 5 + 5 = 255 px.
		mLrcHeight = (int) (mTextSize + mDividerHeight) * (mRows) + 5;

		mNormalPaint = new Paint();
		mCurrentPaint = new Paint();
		mCurrentPaint.setAntiAlias(true);
		mNormalPaint.setAntiAlias(true);

		mNormalPaint.setTextSize(mTextSize);
		mNormalPaint.setColor(mNormalTextColor);

		// The current line is drawn 10 px larger than the other lines.
		mCurrentPaint.setTextSize(mTextSize + 10);
		mCurrentPaint.setColor(mCurrentTextColor);

	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// This width is used to centre each line and to clip and scale the background.
		mViewWidth = getMeasuredWidth();
		super.onSizeChanged(w, h, oldw, oldh);
	}

	public void reSetData() {
		// Sends the highlight back to the first line before a new file loads.
		mCurrentLine = 0;
		mNextTime = 1;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int heightSpecSize = MeasureSpec.makeMeasureSpec(mLrcHeight,
				MeasureSpec.AT_MOST);
		this.setMeasuredDimension(widthMeasureSpec, heightSpecSize);

	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (!mLrcs.isEmpty()) {
			canvas.save();
			canvas.clipRect(0, 0, mViewWidth, mLrcHeight);
			if (mBackground != null) {
				// A scaled copy is made on every draw so the bitmap always fills the clip area.
				Bitmap background = Bitmap.createScaledBitmap(mBackground,
						mViewWidth, mLrcHeight, true);
				canvas.drawBitmap(background, new Matrix(), null);
			}
			canvas.translate(
					0,
					-(((mCurrentLine - (mRows / 2)) * (mTextSize + mDividerHeight))));
			// Every line is drawn, and the clip set above hides those outside the window.
			for (int i = mCurrentLine - 1; i >= 0; i--) {
				String line = mLrcs.get(i);
				float x = (mViewWidth - mNormalPaint.measureText(line)) / 2;
				canvas.drawText(line, x, (mTextSize + mDividerHeight) * i,
						mNormalPaint);
			}
			// mCurrentLine must be below mLrcs.size(), or get throws.
			String line = mLrcs.get(mCurrentLine);
			float x = (mViewWidth - mCurrentPaint.measureText(line)) / 2;
			canvas.drawText(line, x, (mTextSize + mDividerHeight)
					* (mCurrentLine), mCurrentPaint);
			for (int i = mCurrentLine + 1; i < mLrcs.size(); i++) {
				line = mLrcs.get(i);
				x = (mViewWidth - mNormalPaint.measureText(line)) / 2;
				canvas.drawText(line, x, (mTextSize + mDividerHeight) * i,
						mNormalPaint);
			}
			canvas.restore();

		} else {
			canvas.drawText("没有歌词", mViewWidth / 2.5F,
					mLrcHeight / 2, mCurrentPaint);

		}
	}

	/**
	 * "01:02.50" gives 1 * 60000 + 2 * 1000 + 50 * 10 = 62500 ms, and "01:02" gives 62000 ms. Text
	 * with no colon gives 100. Each field must keep at least one digit or parsing throws.
	 */
	private Long parseTime(String time) {
		Long ltime;
		// The first colon separates minutes from the rest. The fraction after the dot counts as
		// hundredths whatever its length, so ".5" adds 50 ms.
		String[] min = time.split(":");
		if (min.length < 2) {
			ltime = Long.parseLong("100");
		} else {
			String[] sec = min[1].split("\\.");
			// Non-digits are stripped before parsing, so brackets or spaces around the numbers are
			// ignored.
			long minInt = Long.parseLong(min[0].replaceAll("\\D+", "")
					.replaceAll("\r", "").replaceAll("\n", "").trim());
			long secInt = Long.parseLong(sec[0].replaceAll("\\D+", "")
					.replaceAll("\r", "").replaceAll("\n", "").trim());
			long milInt = sec.length < 2 ? 0 : Long.parseLong(sec[1].replaceAll("\\D+", "")
					.replaceAll("\r", "").replaceAll("\n", "").trim());

			ltime = minInt * 60 * 1000 + secInt * 1000 + milInt * 10;
		}
		return ltime;
	}

	public void noLyric() {
		// Only the line and LRC time lists are cleared. postInvalidate lets this be called from
		// any thread.
		mLrcs.clear();
		lTimes.clear();
		this.postInvalidate();// 更新绘制界面
	}

	private String[] parseLine(String line) {
		// A line needs a bracketed tag followed by text; a tag with no text is dropped.
		Matcher m = Pattern.compile("\\[.+\\].+").matcher(line);
		if (!m.matches()) {
			return null;
		}
		// Example: "[00:01.00][00:05.00]Hi" splits into "00:01.00", "00:05.00" and "Hi", and the
		// first piece is replaced by "1000".
		String line1 = line.replaceAll("\\[", "");
		String[] result = line1.split("\\]");
		result[0] = String.valueOf(parseTime(result[0]));
		return result;
	}

	public synchronized void changeCurrent(long time) {
		// The current line is the last line whose time is not after the progress, the first line
		// before any, so a backward seek moves it back. A KRC line's time is its tag's first field.
		boolean lrc = !isKugou && !lTimes.isEmpty() && lTimes.size()==mLrcs.size();
		// When the time list does not match the line count, the call leaves mCurrentLine and the
		// view as they are.
		if (lrc || (isKugou && !ktimes.isEmpty() && ktimes.size()==mLrcs.size())) {
			mCurrentLine = 0;
			for (int i = 0; i < mLrcs.size(); i++) {
				long lineTime = lrc ? lTimes.get(i) : Long.parseLong(ktimes.get(i).split(",")[0]);
				if (lineTime <= time) {
					mCurrentLine = i;
				}
			}
			this.postInvalidate();
		}
	}

	/**
	 * An empty path means no lyric file was found for the song, which shows the no-lyric state.
	 * Any other path starts again from the first line and loads that file.
	 */
	public void setLrcPath(String path) throws IOException {
		if ("".equals(path)) {
			noLyric();
			return;
		}
		reSetData();
		try {
			setLrcPath(new File(path));
		} catch (Exception e) {
			// Exceptions from the File overload come out as IOException. Other kinds, such as a
			// NumberFormatException from a bad time tag, are wrapped.
			throw e instanceof IOException ? (IOException) e : new IOException(e);
		}
	}

	public void setLrcPath(File file) throws Exception {
		// isKugou becomes true only after parseKrc returns, so a failed decode leaves it false.
		this.isKugou = false;
		// All three lists are cleared so lines from the previous file never mix with the new ones.
		mLrcs.clear();
		lTimes.clear();
		ktimes.clear();

		if (file.getName().endsWith(".krc")) {

			parseKrc(file);
			this.isKugou = true;
			// The decoded text is all of a KRC file; its bytes are not lyric lines.
			return;
		}

		// Text is decoded with the platform default charset.
		BufferedReader br = new BufferedReader(new InputStreamReader(
				new FileInputStream(file)));
		try {
			while (true) {
				String line = br.readLine();
				if (line == null) {
					break;
				}

				String[] arr = parseLine(line);
				if (arr != null) {
					if (1 == arr.length) {
						// A one-piece result is joined onto the last stored line, so one must
						// already exist, or remove(-1) throws.
						String last = mLrcs.remove(mLrcs.size() - 1);
						mLrcs.add(last + arr[0]);
					} else {
						// Each time tag before the text gives the text a line at that time, kept in
						// time order.
						for (int i = 0; i < arr.length - 1; i++) {
							// parseLine already turned the first tag into milliseconds. Later tags
							// are still raw text.
							long time = i == 0 ? Long.parseLong(arr[0]) : parseTime(arr[i]);
							int at = lTimes.size();
							// Steps back past later times, so equal times keep file order. With
							// 1000 and 5000 stored, 3000 goes in at index 1.
							while (at > 0 && lTimes.get(at - 1) > time) {
								at--;
							}
							lTimes.add(at, time);
							mLrcs.add(at, arr[arr.length - 1]);
						}
					}
				}

			}
		} finally {
			// Closes the reader even when a line fails to parse.
			br.close();
		}
	}

	/**
	 * Returns every line of the file unparsed and leaves the view's state as it was.
	 */
	public List<String> parse5Sing(File file) throws Exception {
		List<String> lyric_5sing = new ArrayList<String>();
		BufferedReader br = new BufferedReader(new InputStreamReader(
				new FileInputStream(file)));
		while (true) {
			String line = br.readLine();
			if (line == null) {
				break;
			}
			lyric_5sing.add(line);
		}
		br.close();
		return lyric_5sing;
	}

	public void setBackground(Bitmap bmp) {
		this.mBackground = bmp;
	}

	public String getKrcText(File krcfile) throws IOException {

		// Sized to the whole file, which is four bytes more than remain after the header.
		// ZlibUtils.decompress ignores whatever follows the end of the zlib stream.
		byte[] zip_byte = new byte[(int) krcfile.length()];
		FileInputStream fileinstrm = new FileInputStream(krcfile);
		byte[] top = new byte[4];
		// The first four bytes are read off as a header and are never decoded.
		fileinstrm.read(top);

		fileinstrm.read(zip_byte);
		fileinstrm.close();

		for (int i = 0, j = zip_byte.length; i < j; i++) {
			// Each byte is XORed with the 16-entry key, cycled by index modulo 16.
			zip_byte[i] = (byte) (zip_byte[i] ^ miarry[i % 16]);
		}
		// The unscrambled bytes are a zlib stream whose output is read as UTF-8 text.
		return new String(ZlibUtils.decompress(zip_byte), "utf-8");
	}

	// 判断当前时间是否落在limit给出的区间内
	public  boolean judgle(long currentTime, String limit) {
		// The second comma field is the lower bound and the first is the upper bound, both
		// inclusive. A limit with no comma always gives false.
		boolean flag = false;
		if (limit.contains(",")) {
			String[] limits = limit.split(",");
			// Example: limit "5000,2000" gives true for 2000 through 5000. A field that is not an
			// integer makes Integer.valueOf throw.
			int start = Integer.valueOf(limits[1]);
			int end = Integer.valueOf(limits[0]);
			if (currentTime >= start && currentTime <= end) {
				flag = true;

			}
		}

		return flag;
	}

	public void parseKrc(File file) throws IOException {
		String krc = getKrcText(file);
		// Non-greedy, so each <...> tag is removed on its own rather than everything between the
		// first < and the last >.
		String rag = "<(.*?)>";
		// Every <...> tag is removed, and only lines containing a comma are kept. ktimes matches
		// mLrcs only when each kept line has exactly one bracket pair.
		List<String> krcs = Arrays.asList(krc.replaceAll(rag, "").split("\n"));
		// Reused to collect the kept lines, so their bracket tags can be read in one pass.
		krc = "";
		for (String temp : krcs) {
			if (temp.contains(",")) {
				// Lines are joined without a separator, because only their bracket tags are read
				// from this text.
				krc += temp;
				// Example: "[1000,2500]<0,300,0>Hi" keeps "Hi" as the line, and later "1000,2500"
				// as its ktimes entry.
				mLrcs.add(temp.replaceAll("\\[([^\\[\\]]+)\\]", ""));
			}
		}
		// 匹配每一句的时间
		Matcher m = Pattern.compile("\\[(.*?)\\]").matcher(krc);
		while (m.find()) {
			String temp = m.group(1);
			ktimes.add(temp);
		}

	}
}
