// Android part of the Maven build (run by gmavenplus at generate-sources, after Maven resolved
// the dependencies):
// 1. unpacks every AAR dependency into ${project.build.directory}/aars/<artifactId>/ and puts its
//    classes.jar (and libs/*.jar) on the class paths, in the AAR's scope (Maven puts no AAR there);
// 2. compiles src/main/res with every AAR's res/ through Debian's aapt (version 1): R.java for the
//    app package and for each AAR package with resources, and the resource package (apk) that
//    Robolectric loads, named with the manifest in test_config.properties;
// 3. adds stubs/ and the generated R sources as source roots, example/java as a test source root.
import java.util.zip.ZipFile
import org.apache.maven.artifact.DefaultArtifact
import org.apache.maven.artifact.handler.DefaultArtifactHandler

def base = project.basedir
def out = new File(project.build.directory)
def aarsDir = new File(out, 'aars')
def framework = new File('/usr/share/android-framework-res/framework-res.apk')
def manifest = new File(base, 'src/main/AndroidManifest.xml')

// 1. AARs
def unpack = { File zip, File dir ->
    dir.deleteDir()
    dir.mkdirs()
    new ZipFile(zip).withCloseable { z ->
        z.entries().each { e ->
            def f = new File(dir, e.name)
            if (!f.canonicalPath.startsWith(dir.canonicalPath + File.separator)) return
            if (e.directory) { f.mkdirs(); return }
            f.parentFile.mkdirs()
            f.withOutputStream { o -> z.getInputStream(e).withCloseable { i -> o << i } }
        }
    }
}
def aars = project.artifacts.findAll { it.type == 'aar' }
def jarHandler = new DefaultArtifactHandler('jar')
jarHandler.addedToClasspath = true
def jars = []
aars.each { a ->
    def dir = new File(aarsDir, a.artifactId)
    def stamp = new File(dir, '.unpacked')
    def id = "${a.groupId}:${a.artifactId}:${a.version}"
    if (!stamp.exists() || stamp.text != id) {
        unpack(a.file, dir)
        rewriteValues(new File(dir, 'res'))
        stamp.text = id
    }
    def classJars = [new File(dir, 'classes.jar')] + (new File(dir, 'libs').listFiles()?.findAll { it.name.endsWith('.jar') } ?: [])
    classJars.findAll { it.isFile() }.eachWithIndex { File jar, int i ->
        def c = new DefaultArtifact(a.groupId, a.artifactId + (i == 0 ? '' : '-' + jar.name), a.version, a.scope,
                'jar', 'classes', jarHandler)
        c.file = jar
        jars << c
    }
}
project.resolvedArtifacts = new LinkedHashSet(project.artifacts + jars)

// aapt 1 rejects two forms of newer value files: <id name=".."/> and a format on an android: attr
def rewriteValues(File res) {
    if (!res.isDirectory()) return
    res.eachDirMatch(~/values.*/) { d ->
        d.eachFileMatch(~/.*\.xml/) { f ->
            def t = f.text
            def n = t.replaceAll(/<id name="([^"]*)"\s*\/>/, '<item type="id" name="$1"/>')
                     .replaceAll(/(<attr name="android:[^"]*")\s+format="[^"]*"/, '$1')
                     .replaceAll(/<attr format="[^"]*"\s+(name="android:[^"]*")/, '<attr $1')
            if (n != t) f.text = n
        }
    }
}

// 2. resources
if (!new File('/usr/bin/aapt').canExecute() || !framework.isFile()) {
    throw new IllegalStateException('aapt or framework-res.apk missing: apt-get install aapt android-framework-res')
}
def rDir = new File(out, 'generated-sources/r')
rDir.deleteDir()
rDir.mkdirs()
def apk = new File(out, 'resources.ap_')
def cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '-M', manifest.path, '-I', framework.path,
           '-J', rDir.path, '-F', apk.path]
if (new File(base, 'src/main/res').isDirectory()) cmd += ['-S', new File(base, 'src/main/res').path]
def packages = [] as SortedSet
aars.each { a ->
    def dir = new File(aarsDir, a.artifactId)
    if (new File(dir, 'res').isDirectory()) cmd += ['-S', new File(dir, 'res').path]
    def rTxt = new File(dir, 'R.txt')
    def aarManifest = new File(dir, 'AndroidManifest.xml')
    if (rTxt.isFile() && rTxt.length() > 0 && aarManifest.isFile()) {
        def m = aarManifest.text =~ /package="([^"]+)"/
        if (m.find()) packages << m.group(1)
    }
}
if (packages) cmd += ['--extra-packages', packages.join(':')]
def proc = cmd.execute()
def err = new StringBuilder()
proc.consumeProcessOutput(err, err)
if (proc.waitFor() != 0) {
    throw new IllegalStateException("aapt failed:\n${err}")
}
def config = new File(out, 'generated-test-resources/robolectric/com/android/tools/test_config.properties')
config.parentFile.mkdirs()
config.text = "android_merged_manifest=${manifest.path}\nandroid_resource_apk=${apk.path}\nandroid_custom_package=io.weldero.mobile.ads\n"

// 3. source roots
project.addCompileSourceRoot(new File(base, 'stubs').path)
project.addCompileSourceRoot(rDir.path)
// the example host app (example/java) compiles with the tests; see README "Example"
project.addTestCompileSourceRoot(new File(base, 'example/java').path)
