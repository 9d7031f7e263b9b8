/*
 * Converts a configuration object to XML and back by way of a Gson JSON tree. export serializes
 * this object as the ExternalConfig type, maps the tree to DOM elements and writes them indented.
 * parse checks the root tag, rebuilds the tree from the object and list markers, and lets Gson
 * build the object through the same adapter. toElement and toJson are inverse mappings and must
 * agree on the markers.
 */
package com.torrenex.data.config.external;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.annotations.JsonAdapter;
import com.torrenex.agent.config.base.TypedBeanAdapter;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.Map;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.xml.sax.SAXException;

/**
 * A configuration file that the server exports and imports. The file is XML: the root element
 * is the configuration object; an object is an element marked object="true" with an element for each
 * property, a list an element marked list="true" with an "item" element for each entry.
 */
@JsonAdapter(TypedBeanAdapter.class)
public abstract class ExternalConfig implements Serializable {

	/**
	 * The tag of the document element; parse refuses a file whose root element has any other tag.
	 */
	private static final String ROOT = "torrenexConfig";
	private static final String ITEM = "item";
	private static final String LIST = "list";
	private static final String OBJECT = "object";

	public void export(OutputStream out) throws IOException {
		try {
			Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			// Serializing as ExternalConfig rather than as the runtime class goes through the
			// class's JsonAdapter, the same path that parse uses when reading.
			document.appendChild(toElement(document, ROOT, new Gson().toJsonTree(this, ExternalConfig.class)));
			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			transformer.setOutputProperty(OutputKeys.INDENT, "yes");
			transformer.transform(new DOMSource(document), new StreamResult(out));
		} catch (ParserConfigurationException | TransformerException e) {
			throw new IOException(e);
		}
	}

	/**
	 * Reads a file that {@link #export} wrote.
	 */
	public static ExternalConfig parse(InputStream in) throws IOException {
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// Secure processing together with the ban on DOCTYPE declarations stops the parser
			// from loading external entities or expanding entity definitions in an imported file.
			factory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			Element root = factory.newDocumentBuilder().parse(in).getDocumentElement();
			if (!ROOT.equals(root.getTagName())) {
				throw new IOException("Not a configuration file");
			}
			return new Gson().fromJson(toJson(root), ExternalConfig.class);
		} catch (ParserConfigurationException | SAXException | JsonParseException | IllegalStateException e) {
			throw new IOException("The configuration file cannot be read: " + e.getMessage(), e);
		}
	}

	private static Element toElement(Document document, String name, JsonElement value) {
		Element element = document.createElement(name);
		if (value.isJsonObject()) {
			element.setAttribute(OBJECT, "true");
			for (Map.Entry<String, JsonElement> member : value.getAsJsonObject().entrySet()) {
				// Null members are left out, since a JSON null has no string form to write as text
				// content.
				if (!member.getValue().isJsonNull()) {
					element.appendChild(toElement(document, member.getKey(), member.getValue()));
				}
			}
		} else if (value.isJsonArray()) {
			element.setAttribute(LIST, "true");
			for (JsonElement item : value.getAsJsonArray()) {
				element.appendChild(toElement(document, ITEM, item));
			}
		} else {
			// A primitive is written as its string form, so 25 becomes the text "25". It comes
			// back as a string primitive, which Gson converts according to the type of the target
			// field.
			element.setTextContent(value.getAsString());
		}
		return element;
	}

	private static JsonElement toJson(Element element) {
		// The list marker is checked before the object marker, and an element with neither becomes
		// a string primitive of its text. An empty list or object keeps its marker, so it comes
		// back as [] or {} rather than as "".
		if ("true".equals(element.getAttribute(LIST))) {
			JsonArray array = new JsonArray();
			forEachChild(element, child -> array.add(toJson(child)));
			return array;
		}
		if (!"true".equals(element.getAttribute(OBJECT))) {
			return new JsonPrimitive(element.getTextContent());
		}
		JsonObject object = new JsonObject();
		// Child tag names become member names. For this reason each exported property name must be
		// a valid XML tag, and a repeated tag replaces the earlier member.
		forEachChild(element, child -> object.add(child.getTagName(), toJson(child)));
		return object;
	}

	private static void forEachChild(Element element, java.util.function.Consumer<Element> action) {
		for (Node child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
			// Only element children count, so the whitespace text nodes added by indenting are
			// skipped.
			if (child instanceof Element) {
				action.accept((Element) child);
			}
		}
	}
}
