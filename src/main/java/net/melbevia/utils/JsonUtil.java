/*
 * Wraps one shared Jackson ObjectMapper for reading JSON into typed values and writing values back
 * to strings. The static field is filled by createMapper(false) during class initialization, while
 * mapper is still null, so the shared instance gets the lenient settings below.
 */
package net.melbevia.utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;

import org.codehaus.jackson.JsonGenerator;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;

public class JsonUtil {
	public static ObjectMapper mapper = createMapper(false);

	public static <T> T readValue(InputStream src, TypeReference<T> valueTypeRef) throws IOException {
		return mapper.<T>readValue(src, valueTypeRef);
	}

	public static <T> T readValue(String src, Class<T> clz) throws IOException {
		return mapper.readValue(src, clz);
	}

	public static <T> T readValue(String src, TypeReference<T> valueTypeRef) throws IOException {
		return mapper.<T>readValue(src, valueTypeRef);
	}

	public static <T> String toJson(T t) {
		try {
			StringWriter sw = new StringWriter();
			// On failure toJson returns null, whereas toJsonString returns an empty string.
			mapper.writeValue(sw, t);
			return sw.toString();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static synchronized ObjectMapper createMapper(boolean newInstance) {
		// Returns a new instance that lacks the lenient settings and is not stored.
		if(newInstance) {
			return new ObjectMapper();
		} else {
			if (mapper == null) {
				mapper = new ObjectMapper();
				// Unknown properties are ignored, single quotes and leading zeros are accepted,
				// and an empty string maps to a null object.
				mapper.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);				
				mapper.configure(JsonParser.Feature.ALLOW_SINGLE_QUOTES, true); 
				mapper.configure(DeserializationConfig.Feature.ACCEPT_EMPTY_STRING_AS_NULL_OBJECT, true);
				mapper.configure(JsonParser.Feature.ALLOW_NUMERIC_LEADING_ZEROS, true);
			}
			return mapper;
		}
	}	

	public static  String toJsonString(Object itemData){
		String s="";
		StringWriter writer = new StringWriter();
		try {
			JsonGenerator jgen = mapper.getJsonFactory().createJsonGenerator(writer);
			jgen.writeObject(itemData);
			jgen.flush();
			jgen.close();
			s = writer.toString();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return s;		
	}

}
