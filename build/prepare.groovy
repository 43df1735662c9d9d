// Runs before compiling (gmavenplus, generate-sources):
// 1. puts each AAR's classes.jar (with any jars in its libs/) on the class paths in place of the AAR,
//    keeping its res/ for aapt;
// 2. copies src/main/java less the files named in build/excluded-sources.txt into target/src-in, and adds
//    stubs/captcha-sdk (the captcha SDK's stand-in) and stubs/spinkit (the spinner sprites' base) as source roots;
// 3. runs Debian's aapt on src/main/AndroidManifest.xml and src/main/res with the libraries' res/,
//    writing R.java for the app and each library package, and the resource APK Robolectric reads.
import java.nio.file.*
import java.util.zip.ZipFile

def base = project.basedir
def target = new File(project.build.directory)
def jarHandler = session.container.lookup(org.apache.maven.artifact.handler.manager.ArtifactHandlerManager).getArtifactHandler('jar')

def libraries = []
project.artifacts.findAll { it.type == 'aar' }.each { a ->
    def dir = new File(target, "aar/${a.groupId}_${a.artifactId}_${a.version}")
    if (!new File(dir, 'classes.jar').exists()) {
        new ZipFile(a.file).withCloseable { zip ->
            zip.entries().findAll { !it.directory }.each { e ->
                if (e.name in ['classes.jar', 'AndroidManifest.xml', 'R.txt'] || e.name.startsWith('res/') || (e.name.startsWith('libs/') && e.name.endsWith('.jar'))) {
                    def out = new File(dir, e.name)
                    out.parentFile.mkdirs()
                    out.withOutputStream { o -> zip.getInputStream(e).withCloseable { o << it } }
                    // Debian's aapt (version 1) reads an id only in its long form
                    if (e.name.startsWith('res/values')) out.text = out.text.replaceAll(/<id name="([^"]+)"\s*\/>/, '<item type="id" name="$1"/>')
                            .replaceAll(/<attr name="android:lStar"\s*\/>/, '')  // API 31, newer than Debian's framework-res
                }
            }
        }
        if (!new File(dir, 'classes.jar').exists()) new java.util.jar.JarOutputStream(new FileOutputStream(new File(dir, 'classes.jar'))).close()
        // jars an AAR ships in libs/ (emoji2's repackaged flatbuffers) join its classes on the class path
        def extra = new File(dir, 'libs').listFiles()?.findAll { it.name.endsWith('.jar') } ?: []
        if (extra) {
            def seen = [] as Set
            new java.util.jar.JarOutputStream(new FileOutputStream(new File(dir, 'classes-all.jar'))).withCloseable { out ->
                ([new File(dir, 'classes.jar')] + extra).each { jar ->
                    new ZipFile(jar).withCloseable { zip ->
                        zip.entries().findAll { !it.directory && !it.name.startsWith('META-INF/') && seen.add(it.name) }.each { e ->
                            out.putNextEntry(new java.util.jar.JarEntry(e.name))
                            zip.getInputStream(e).withCloseable { out << it }
                            out.closeEntry()
                        }
                    }
                }
            }
        }
    }
    a.file = new File(dir, new File(dir, 'classes-all.jar').exists() ? 'classes-all.jar' : 'classes.jar')
    a.artifactHandler = jarHandler
    if (a.scope != 'test') libraries << dir
}

def excluded = new File(base, 'build/excluded-sources.txt').readLines()*.trim().findAll { it && !it.startsWith('#') } as Set
def sourceRoot = base.toPath().resolve('src/main/java')
def copyRoot = new File(target, 'src-in').toPath()
if (Files.exists(copyRoot)) copyRoot.toFile().deleteDir()
Files.walk(sourceRoot).withCloseable { paths ->
    paths.filter { Files.isRegularFile(it) }.forEach { p ->
        def rel = base.toPath().relativize(p).toString().replace('\\', '/')
        if (!excluded.contains(rel)) {
            def out = copyRoot.resolve(sourceRoot.relativize(p))
            Files.createDirectories(out.parent)
            Files.copy(p, out)
        }
    }
}
project.addCompileSourceRoot(new File(base, 'stubs/captcha-sdk').path)
project.addCompileSourceRoot(new File(base, 'stubs/spinkit').path)

def manifest = new File(base, 'src/main/AndroidManifest.xml')
if (manifest.exists()) {
    def rDir = new File(target, 'generated-sources/r')
    if (rDir.exists()) rDir.deleteDir()
    rDir.mkdirs()
    // the library packages whose classes load their own R
    def packages = libraries.findAll { new File(it, 'R.txt').with { f -> f.exists() && f.length() > 0 } }
            .collect { (new File(it, 'AndroidManifest.xml').text =~ /package="([^"]+)"/).with { m -> m.find() ? m.group(1) : null } }
            .findAll { it }.unique()
    packages.add(0, (manifest.text =~ /package="([^"]+)"/).with { it.find(); it.group(1) })
    packages.add('co.galtetro.galtetro_native_sdk')  // the captcha SDK's stand-in; its resources are placeholders in src/main/res
    def apk = new File(target, 'resources.ap_')
    def cmd = ['aapt', 'package', '-f', '--auto-add-overlay', '--no-version-vectors', '-M', manifest.path,
               '-I', '/usr/share/android-framework-res/framework-res.apk', '-J', rDir.path, '--output-text-symbols', rDir.path, '-F', apk.path,
               '-S', new File(base, 'src/main/res').path]
    libraries.collect { new File(it, 'res') }.findAll { it.isDirectory() && it.list().length > 0 }.each { cmd += ['-S', it.path] }
    def proc = cmd.execute()
    def err = new StringBuilder()
    proc.waitForProcessOutput(err, err)
    if (proc.exitValue() != 0) throw new IllegalStateException("aapt failed:\n" + err)
    // This aapt writes every package's R.java to one file; R.java is written here from its R.txt instead.
    def classes = new TreeMap<String, StringBuilder>()
    new File(rDir, 'R.txt').eachLine { line ->
        def (kind, type, name, value) = line.split(' ', 4)
        classes.computeIfAbsent(type) { new StringBuilder() }.append("    public static final ${kind} ${name} = ${value.replace('{', '{ ').replace('}', ' }')};\n")
    }
    new File(rDir, 'R.java').delete()
    def body = classes.collect { type, fields -> "  public static final class ${type} {\n${fields}  }\n" }.join()
    packages.each { pkg ->
        def out = new File(rDir, pkg.replace('.', '/') + '/R.java')
        out.parentFile.mkdirs()
        out.text = "package ${pkg};\n\npublic final class R {\n${body}}\n"
    }
    project.addCompileSourceRoot(rDir.path)
    def config = new File(target, 'test-classes/com/android/tools/test_config.properties')
    config.parentFile.mkdirs()
    config.text = "android_merged_manifest=${manifest.path}\nandroid_resource_apk=${apk.path}\n"
}
