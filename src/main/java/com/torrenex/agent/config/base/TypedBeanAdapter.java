package com.torrenex.agent.config.base;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Modifier;
import java.util.Map;

/**
 * Lets Gson write and read a value of an abstract configuration type (named in a
 * {@code @JsonAdapter} on that type) together with its class: the JSON object gets a "type" member
 * with the class name. Reading accepts only concrete subclasses of the declared type.
 */
public class TypedBeanAdapter implements TypeAdapterFactory {

	private static final String TYPE = "type";

	@Override
	public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> typeToken) {
		Class<? super T> baseType = typeToken.getRawType();
		TypeAdapter<JsonElement> elements = gson.getAdapter(JsonElement.class);
		return new TypeAdapter<T>() {
			@Override
			public void write(JsonWriter out, T value) throws IOException {
				if (value == null) {
					out.nullValue();
					return;
				}
				JsonObject typed = new JsonObject();
				typed.addProperty(TYPE, value.getClass().getName());
				for (Map.Entry<String, JsonElement> member : gson.toJsonTree(value).getAsJsonObject().entrySet()) {
					typed.add(member.getKey(), member.getValue());
				}
				elements.write(out, typed);
			}

			@Override
			@SuppressWarnings("unchecked")
			public T read(JsonReader in) throws IOException {
				JsonElement element = elements.read(in);
				if (element == null || element.isJsonNull()) {
					return null;
				}
				JsonObject object = element.getAsJsonObject();
				JsonElement type = object.remove(TYPE);
				Class<?> valueClass;
				try {
					valueClass = type == null ? null : Class.forName(type.getAsString(), false, baseType.getClassLoader());
				} catch (ClassNotFoundException e) {
					throw new JsonParseException("Unknown " + baseType.getSimpleName() + " type " + type, e);
				}
				if (valueClass == null || !baseType.isAssignableFrom(valueClass) || Modifier.isAbstract(valueClass.getModifiers())) {
					throw new JsonParseException("Missing or wrong " + baseType.getSimpleName() + " type " + type);
				}
				return (T) gson.fromJson(object, valueClass);
			}
		};
	}
}
