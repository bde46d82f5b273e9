/*
 * Turns an XML string into a list of Mp3Item. Each mp3 element anywhere in the document becomes
 * one item of type 0. Its name comes from its mp3_name child, and its url is the text of its
 * mp3_url child with a fixed host in front. Parse errors are printed, and an empty list is
 * returned.
 */
package com.drameria.cache;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

import com.drameria.dabeifu.model.Mp3Item;

/**
 *这个类用来解析mp3list这类的xml内容。
 */
public final class Mp3Parser {
	public static List parseMp3List(final String xml) {
		List listMp3 = new ArrayList();

		final DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory
				.newInstance();

		try {
			// Turns off external general and parameter entities; a parser that rejects these
			// features keeps its defaults.
			docBuilderFactory.setFeature(
					"http://xml.org/sax/features/external-general-entities", false);
			docBuilderFactory.setFeature(
					"http://xml.org/sax/features/external-parameter-entities", false);
		} catch (final ParserConfigurationException e) {
			// 解析器不支持这些特性时沿用默认设置
		}

		try {
			final DocumentBuilder docBuilder = docBuilderFactory
					.newDocumentBuilder();
			final Document doc = docBuilder.parse(new InputSource(
					new StringReader(xml)));

			final NodeList list = doc.getElementsByTagName("mp3");
			if (list != null) {
				for (int ii = 0; ii < list.getLength(); ii++) {

					Mp3Item mp3 = null;

					final NodeList nodeList = list.item(ii).getChildNodes();
					if (nodeList != null) {
						mp3 = new Mp3Item();
						mp3.setType(0);

						for (int jj = 0; jj < nodeList.getLength(); jj++) {
							// Children include whitespace text nodes, whose names never match, so
							// they are skipped. A repeated tag overwrites the earlier value.
							final Node node = nodeList.item(jj);
							// 取文本内容
							if (node.getNodeName().equals("mp3_name")) {
								// An empty element has no first child, so this throws a
								// NullPointerException, which the catches below do not handle.
								mp3.setName(node.getFirstChild().getNodeValue());
							}

							if (node.getNodeName().equals("mp3_url")) {
								mp3.setUrl("http://203.0.113.20"
										+ node.getFirstChild().getNodeValue());
							}
						}

					} else {
						continue;
					}

					listMp3.add(mp3);
				}
			}

		} catch (final ParserConfigurationException e) {
			e.printStackTrace();
		} catch (final SAXException e) {
			e.printStackTrace();
		} catch (final IOException e) {
			e.printStackTrace();
		}

		return listMp3;
	}

}
