/*
 * Singleton that parses a config XML stream with SAX and keeps the isShowAd and selfExitTime
 * values. Other elements are ignored, and elements that are absent keep the defaults of false and
 * 0.
 */
package com.bridelia.common.utils;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 读取assets/bridelia_server.xml：是否显示登录页广告条(isShowAd)，无操作自动退出交易的秒数(selfExitTime)
 */
public class BrideliaConfigManager {
	private static BrideliaConfigManager instance;
	private boolean showAd;
	private int selfExitTime;

	private BrideliaConfigManager() {
	}

	public static synchronized BrideliaConfigManager getInstance() {
		if (instance == null) {
			instance = new BrideliaConfigManager();
		}
		return instance;
	}

	public void saxParserXML(InputStream in) throws IOException {
		try {
			SAXParserFactory.newInstance().newSAXParser().parse(in, new DefaultHandler() {
				private StringBuilder text = new StringBuilder();

				@Override
				public void startElement(String uri, String localName, String qName, Attributes attributes) {
					// The text is reset at every start tag and appended in characters, because SAX
					// may deliver one element's text in several chunks.
					text.setLength(0);
				}

				@Override
				public void characters(char[] ch, int start, int length) {
					text.append(ch, start, length);
				}

				@Override
				public void endElement(String uri, String localName, String qName) {
					if ("isShowAd".equals(qName)) {
						// parseBoolean gives true only for the text true in any letter case; any
						// other text, such as yes, gives false.
						showAd = Boolean.parseBoolean(text.toString().trim());
					} else if ("selfExitTime".equals(qName)) {
						selfExitTime = Integer.parseInt(text.toString().trim());
					}
				}
			});
		} catch (IOException e) {
			throw e;
		} catch (Exception e) {
			// Parser setup failures, SAX errors and a non-numeric selfExitTime all surface as
			// IOException. An IOException is rethrown unwrapped, and the stream is always closed.
			throw new IOException(e);
		} finally {
			in.close();
		}
	}

	public boolean isShowAd() {
		return showAd;
	}

	public int getSelfExitTime() {
		return selfExitTime;
	}
}
