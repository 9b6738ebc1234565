/*
 * Wraps a DOM node and reads values from it by tag name or by XPath. A constructor either parses
 * XML text or a stream, or takes an existing node as the root. setList fills the inherited m_oList
 * with one map per matching element, keyed by the local names of its attributes and child
 * elements, plus ID_NODE for the element itself. getChild with an index reads a node back from
 * that list, while get and getNode look up a single node under the root.
 */
package com.alvolor.multiway.xml;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 
 * Xml Data
 *
 */
public class XmlData extends DataList{
	/**
	 * Map key under which each list entry stores its own DOM node.
	 */
	public static final String ID_NODE = "_NODE_";
	private Node m_oNode = null;

	public XmlData(InputStream a_sXmlContent) throws Exception {
		try {
			// Any parse failure is replaced by a generic exception, so the parser's message
			// reaches callers only through the printed stack trace.
			m_oNode = XmlUtil.parseContent(a_sXmlContent);
		} catch (Exception e) {
			e.printStackTrace();
			throw new Exception("Data Parsing Error!");
		}
			
	}

	public XmlData(String a_sXmlContent) throws Exception {
		try {
			m_oNode = XmlUtil.parseContent(a_sXmlContent);
		} catch (Exception e) {
			throw new Exception("Data Parsing Error!");
		}
			
	}

	public XmlData(Node a_oNode) throws Exception {
		// A null node is rejected here, so a bad root fails at construction rather than at the
		// first lookup.
		if (a_oNode == null) {
			throw new Exception("Node is null!");
		}
		
		m_oNode = a_oNode;
	}

	public void setList(String a_sXpathExpression) throws Exception {
		setList(a_sXpathExpression, null);
	}

	public void setList(String a_sXpathExpression, String a_sParentNodeName) throws Exception {
		// Reuses the inherited list, so each call discards the previous results.
		if (m_oList == null) {
			m_oList = new ArrayList<Map<String, Object>>();
		} else {
			m_oList.clear();
		}
		
		NodeList oNodeList = null;

		try {
			// A name without a leading '/' matches tag names at any depth under the root. An
			// expression that starts with '/' leaves oNodeList null and so yields an empty list,
			// and an empty expression throws from charAt.
			if(a_sXpathExpression.charAt(0) != '/'){
				switch (m_oNode.getNodeType()) {
				case Node.DOCUMENT_NODE:
					Document document = (Document)m_oNode;
					oNodeList = document.getElementsByTagName(a_sXpathExpression);
					break;
				case Node.ELEMENT_NODE:
					Element element = (Element)m_oNode;
					oNodeList = element.getElementsByTagName(a_sXpathExpression);
					break;
				default:
					throw new Exception("Node-Type is invalid!");
				}
			}

			int nNodeListLength = (oNodeList == null ? 0 : oNodeList.getLength());
			
			for (int i = 0; i < nNodeListLength; i++) {
				Node oNode = oNodeList.item(i);
				Map<String, Object> oValue = new HashMap<String, Object>();
				oValue.put(ID_NODE, oNode);
				
				// attributes
				int nLength;
				Node oChildNode;
				String sLocalName;
				
				if (oNode.hasAttributes()) {
					nLength = oNode.getAttributes().getLength();
					for (int j = 0; j < nLength; j++) {
						oChildNode = oNode.getAttributes().item(j);
						sLocalName = oChildNode.getLocalName();
						// Attributes without a local name are skipped.
						if (sLocalName != null) {
							oValue.put(sLocalName, XmlUtil.getTextContent(oChildNode));
						}
					}
				}
				
				// child nodes
				NodeList oChildNodeList = oNode.getChildNodes();
				nLength = oChildNodeList.getLength();
				for (int j = 0; j < nLength; j++) {
					oChildNode = oChildNodeList.item(j);
					sLocalName = oChildNode.getLocalName();
					// Text and comment children have no local name, so only element children are
					// stored. A child element overwrites an attribute of the same name: <L
					// Country="a"><Country>b</Country></L> maps Country to "b".
					if (sLocalName != null) {
						oValue.put(sLocalName, XmlUtil.getTextContent(oChildNode));
					}
				}
				
				// With a parent name given, only elements whose direct parent has that local name
				// are kept. For example, "Locales" keeps the Locale in
				// <Locales><Locale/></Locales> but not one nested elsewhere.
				if (a_sParentNodeName != null) {
					if (a_sParentNodeName.equals(oNode.getParentNode().getLocalName()) == true) {
						m_oList.add(oValue);
					}
				} else {
					m_oList.add(oValue);
				}
			}
		} catch (Exception e) {
			throw e;
		}
	}

	public Node getNode(String a_sXpathExpression) throws Exception {
		try {
			Node node = null;
			if(a_sXpathExpression.charAt(0) != '/' ) {
				NodeList nodeList = null;
				switch (m_oNode.getNodeType()) {
					case Node.DOCUMENT_NODE:
						Document document = (Document)m_oNode;
						nodeList = document.getElementsByTagName(a_sXpathExpression);
						break;
					case Node.ELEMENT_NODE:
						Element element = (Element)m_oNode;
						nodeList = element.getElementsByTagName(a_sXpathExpression);
						break;
					default:
						throw new Exception("Node-Type is invalid!");
				}
				
				// Only the first match in document order is returned, or null when nothing
				// matches.
				node = (nodeList.getLength() > 0 ? nodeList.item(0) : null);
			} else {
				// '/' expressions are XPath: the first node selected, or null when none.
				node = XmlUtil.getSingleNode(m_oNode, a_sXpathExpression);
			}
			return node;
		} catch (Exception e) {
			throw e;
		}
	}
	
	public Node getNode() {
		return m_oNode;
	}

	public String get(String a_sXpathExpression) throws Exception {
		// Returns "" instead of null when the node or its text is missing.
		return (getNode(a_sXpathExpression) == null ? "" : (XmlUtil.getTextContent(getNode(a_sXpathExpression)) == null ? "" : XmlUtil.getTextContent(getNode(a_sXpathExpression))));
	}
	
	public XmlData getChild(String a_sXpathExpression) throws Exception {
		return new XmlData(getNode(a_sXpathExpression));
	}

	public XmlData getChild(int a_nIndex, String a_sXpathExpression) throws Exception {
		if (m_oList == null) {
			throw new Exception("List is null!");
		}
		
		// Wraps the node stored under ID_NODE in the list entry at that index, so setList must
		// have run first.
		return new XmlData((Node)getObject(a_nIndex, ID_NODE));
	}
}
