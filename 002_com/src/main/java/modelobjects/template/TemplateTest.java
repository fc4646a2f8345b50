/*
 * Runs one template file end to end for manual testing. main parses the file named by its first
 * argument and dumps each parsed fragment to standard error. It then hands the source and
 * fragments to a TemplateProcessor that writes to standard output. The replacement data comes from
 * makeReplacementData, a map of small Manufacturer and Product beans whose getters templates can
 * reach. Every failure path exits with status 1, and success exits with 0.
 */
package modelobjects.template;

import java.io.File;
import java.io.PrintWriter;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Simple test driver for template processors.
 */

public class TemplateTest {
	/**
	 * TemplateTest is a namespace only.
	 */

	TemplateTest() {
	}

	public static void main(String[] args) {
		if (args.length < 1) {
			System.out.println("usage: TemplateTest <template-source-file>");
			System.exit(1);
		}
		File templateFile = new File(args[0]);
		char[] templateSource;

		if (!templateFile.exists() || !templateFile.canRead()) {
			System.out.println("Can't find or read file: " + templateFile);
			System.exit(1);
		}
		try {
			// Read and parsed as by defaultParseTemplateSource, and not cached.
			ParsedTemplate parsed = new ParsedTemplate(templateFile, null, false, false);
			templateSource = parsed.getTemplateSource();
			TemplateFragment[] fragments = parsed.getTemplateFragments();

			int n = fragments.length;
			for (int i = 0; i < n; i++) {
				System.err.println("frag " + i + ": " + fragments[i]);
			}

			PrintWriter outputSink = new PrintWriter(System.out);

			TemplateProcessor processor = new TemplateProcessor(templateSource, fragments, templateFile.toString(),
					outputSink, makeReplacementData());

			// With type checking on, a TYPE attribute is compared case-insensitively with the
			// value's class name after the last '.' or '$', so "product" matches
			// TemplateTest$Product; a mismatch only prints a warning.
			processor.setTypeCheckingEnabled(true);

			processor.processTemplate();
		}

		catch (Exception e) {
			// A TemplateException from a fragment arrives here wrapped in the RuntimeException
			// that processTemplate throws after reporting it.
			e.printStackTrace(System.out);
			System.exit(1);
		}

		System.exit(0);
	}

	static Map makeReplacementData() {
		// create a few products by a few manufacturers.
		Manufacturer mfc1 = new Manufacturer("Fred's Comedy Shop");
		Manufacturer mfc2 = new Manufacturer("Barney's Cosmic Gizmos");

		// Each Product constructor also appends the product to its manufacturer's list, so mfc1
		// and mfc2 each end with four products, in creation order.
		Product prod1 = new Product("Foo Product", mfc1, "fooModel");
		Product prod2 = new Product("Bar Product", mfc1, "barModel");
		Product prod3 = new Product("Baz Product", mfc1, null);
		Product prod4 = new Product("Gax Product", mfc1, "gaxModel");

		Product prod5 = new Product("Yrg Product", mfc2, null);
		Product prod6 = new Product("Wud Product", mfc2, null);
		Product prod7 = new Product("Zof Product", mfc2, "ZofModel");
		Product prod8 = new Product("Ung Product", mfc2, null);

		// A Hashtable is a Dictionary, so the processor resolves names like "Product" through its
		// dictionary wrapper, not bean getters.
		Map result = new Hashtable();
		result.put("Maker", new Object[] { mfc1, mfc2 });
		result.put("Product", new Object[] { prod1, prod2, prod3, prod4, prod5, prod6, prod7, prod8 });
		result.put("Title", "Some cool things to look at");
		result.put("KeyProduct", prod3);

		return result;
	}

	// We make a bunch of toy classes to use with "bean-oriented" operators

	public static class Manufacturer {
		private String theName;
		private List theProducts;

		public Manufacturer(String name) {
			theName = name;
			theProducts = new Vector();
		}

		public String getName() {
			return theName;
		}

		public String toString() {
			return "<Manufacturer " + theName + ">";
		}

		public List getProducts() {
			return theProducts;
		}

		/**
		 * The cast holds because the constructor always stores a Vector.
		 */
		void addProduct(Product prod) {
			((Vector) theProducts).addElement(prod);
		}
	}

	public static class Product {
		private String theName;
		private String theModel;
		private Manufacturer theSource;

		public Product(String name, Manufacturer source, String model) {
			theName = name;
			theSource = source;
			theModel = model;
			// source must be non-null, because registering the product dereferences it.
			source.addProduct(this);
		}

		public String getName() {
			return theName;
		}

		public String getModel() {
			return theModel;
		}

		public Manufacturer getSource() {
			return theSource;
		}

		public String toString() {
			return "<product " + theName + ", model = " + theModel + ">";
		}
	}

}
