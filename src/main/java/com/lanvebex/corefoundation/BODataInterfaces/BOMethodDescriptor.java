package com.lanvebex.corefoundation.BODataInterfaces;

/**
 * Metadata of a method, written to and read from XML.
 */
public interface BOMethodDescriptor {

	/** An input or result argument. */
	class Argument {
		public String uid;
		public String name;
		public String alias;
		public String datatype;
	}

	/** An error code the method may give. */
	class ErrorCode {
	}

	/** An error message the method may give. */
	class ErrorMsg {
	}

	/** An exception the method may raise. */
	class ErrorException {
	}

	String getXMLDescription();

	void initFromXMLDescription(String description);
}
