/*
 * Checks the INI round trip on a real file in a temporary folder. GlobalVariables.initConfig loads
 * the file's sections into the static globalConfig and communication beans.
 * ConfigureTools.updateProperties then writes one bean back, and a fresh IniProperties reads the
 * file again to see what reached disk. The beans are static, so values set here stay visible to
 * later tests in the same JVM.
 */
package cn.com.telmeza.solar.configure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The INI round trip: the file read into the beans, a bean written back, and the file read again.
 */
public class ConfigureToolsTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void beansReadAndWriteTheirSections() throws Exception {
		File ini = folder.newFile("solar.ini");
		// The file has no Port key, so the Port value read back later can only come from the bean
		// written back.
		Files.write(ini.toPath(), ("[GLOBAL_CONFIG]\nLanguage=zh_CN\nDeviceSacanInterval=7\n"
				+ "[COMMUNICATION]\nUseTcp=false\nIp=10.0.0.9\n").getBytes("UTF-8"));
		GlobalVariables.initConfig(ini.getPath());
		assertEquals("zh_CN", GlobalVariables.globalConfig.getLanguage());
		assertEquals(7, GlobalVariables.globalConfig.getDeviceSacanInterval());
		assertFalse(GlobalVariables.communication.isUseTcp());
		// A key the file lacks keeps the bean's default.
		assertEquals("38696", GlobalVariables.globalConfig.getExitPort());

		GlobalVariables.communication.setPort("9000");
		ConfigureTools.updateProperties(GlobalVariables.communication);
		IniProperties reread = new IniProperties(ini.getPath());
		assertEquals("9000", reread.getProperty("COMMUNICATION", "Port"));
		assertEquals("false", reread.getProperty("COMMUNICATION", "UseTcp"));
		// Writing the COMMUNICATION bean leaves the GLOBAL_CONFIG section as it was.
		assertEquals("zh_CN", reread.getProperty("GLOBAL_CONFIG", "Language"));
		// The bean is written as keys only; no Section or Class entry appears, and a section the
		// file lacks gives null instead of an exception.
		assertNull(reread.getProperty("COMMUNICATION", "Section"));
		assertNull(reread.getProperty("COMMUNICATION", "Class"));
		assertNull(reread.getProperty("NO_SUCH", "Port"));
	}

	@Test(expected = NumberFormatException.class)
	public void nonNumericValueStopsTheLoad() throws Exception {
		File ini = folder.newFile("bad.ini");
		Files.write(ini.toPath(), "[GLOBAL_CONFIG]\nDataRecordInterval=often\n".getBytes("UTF-8"));
		// initConfig does not fall back to the default for an unparsable number; the
		// NumberFormatException escapes the load.
		GlobalVariables.initConfig(ini.getPath());
	}
}
