/*
 * Builds a Volley POST whose body is a multipart form: one text part per params entry, then the
 * file part, then the closing boundary. getBody reads the whole file into memory each time it is
 * called. The reply goes to the listener as text, decoded with the response charset, or UTF-8 when
 * none is given.
 */
package com.velberex.namexpress.home;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * Volley 上传请求: multipart/form-data, 表单字段 params 加上一个文件 (字段名 filePartName)
 */
public class MultipartRequest extends Request<String> {

	private static final String LINE_END = "\r\n";

	private final Response.Listener<String> mListener;
	private final String mFilePartName;
	private final File mFile;
	private final Map<String, String> mParams;
	/**
	 * The same boundary appears in the content type header and in every part separator, so it is
	 * fixed once per request.
	 */
	private final String mBoundary = "----NamExpressBoundary" + System.currentTimeMillis();

	public MultipartRequest(String url, Response.Listener<String> listener, Response.ErrorListener errorListener,
							String filePartName, File file, Map<String, String> params) {
		super(Method.POST, url, errorListener);
		mListener = listener;
		mFilePartName = filePartName;
		mFile = file;
		mParams = params;
		// An upload reply is not kept in Volley's cache.
		setShouldCache(false);
	}

	@Override
	public String getBodyContentType() {
		return "multipart/form-data; boundary=" + mBoundary;
	}

	@Override
	public byte[] getBody() throws AuthFailureError {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			if (mParams != null) {
				for (Map.Entry<String, String> entry : mParams.entrySet()) {
					write(out, "--" + mBoundary + LINE_END
							+ "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"" + LINE_END
							+ "Content-Type: text/plain; charset=UTF-8" + LINE_END + LINE_END
							+ entry.getValue() + LINE_END);
				}
			}
			write(out, "--" + mBoundary + LINE_END
					+ "Content-Disposition: form-data; name=\"" + mFilePartName + "\"; filename=\"" + mFile.getName() + "\"" + LINE_END
					+ "Content-Type: " + contentType(mFile.getName()) + LINE_END + LINE_END);
			InputStream in = new FileInputStream(mFile);
			try {
				byte[] buffer = new byte[4096];
				int len;
				while ((len = in.read(buffer)) != -1) {
					out.write(buffer, 0, len);
				}
			} finally {
				in.close();
			}
			// The file data ends with CRLF before the closing boundary, which ends in two dashes.
			write(out, LINE_END + "--" + mBoundary + "--" + LINE_END);
		} catch (IOException e) {
			// A read failure is wrapped in AuthFailureError because that is the only checked
			// exception getBody's signature allows.
			throw new AuthFailureError("Cannot read the file to upload: " + mFile, e);
		}
		return out.toByteArray();
	}

	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {
		String text;
		try {
			text = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			text = new String(response.data);
		}
		return Response.success(text, HttpHeaderParser.parseCacheHeaders(response));
	}

	@Override
	protected void deliverResponse(String response) {
		mListener.onResponse(response);
	}

	private static void write(ByteArrayOutputStream out, String text) throws IOException {
		out.write(text.getBytes("UTF-8"));
	}

	private static String contentType(String fileName) {
		String name = fileName.toLowerCase();
		// Only the end of the file name decides the type: PHOTO.JPG is lowered to photo.jpg and
		// sent as image/jpeg, and any other ending is sent as application/octet-stream.
		if (name.endsWith(".png")) {
			return "image/png";
		}
		if (name.endsWith(".jpg") || name.endsWith(".jpeg")) {
			return "image/jpeg";
		}
		return "application/octet-stream";
	}
}
