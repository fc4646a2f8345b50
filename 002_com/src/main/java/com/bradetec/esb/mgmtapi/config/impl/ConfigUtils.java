package com.bradetec.esb.mgmtapi.config.impl;

import com.bradetec.esb.mgmtapi.ESBAPIContext;
import com.bradetec.esb.mgmtapi.ESBAPIException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * Helpers shared by the configuration APIs.
 */
public class ConfigUtils {

	/**
	 * Writes an exported configuration to the file <name>.xml in the given directory, creating the
	 * directory if needed. An existing file is replaced only when overwrite is set.
	 */
	public static void writeXmlString(String directory, String name, String content, boolean overwrite) throws ESBAPIException {
		ESBAPIContext ctx = new ESBAPIContext("write xml file");
		ctx.setObjectId(name);
		File file = new File(directory, name + ".xml");
		ctx.setDescr(file.getPath());
		// Checked before touching the disk, so a refused overwrite creates no directory.
		if (file.exists() && !overwrite) {
			throw new ESBAPIException("File `" + file.getPath() + "` already exists", ctx);
		}
		try {
			// The operation is updated before each step, so an exception says which step failed.
			ctx.setOperation("create directory");
			// The result of mkdirs is ignored; a directory that cannot be made shows up as the
			// write failing.
			file.getAbsoluteFile().getParentFile().mkdirs();
			ctx.setOperation("write file");
			// UTF-8 whatever the platform default is.
			Writer out = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
			try {
				out.write(content);
			}
			finally {
				out.close();
			}
		}
		catch (IOException e) {
			throw new ESBAPIException(e, ctx);
		}
	}
}
