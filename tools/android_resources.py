#!/usr/bin/env python3
"""Build step (generate-sources): puts the AAR libraries' classes on the class paths and makes R.

Usage: android_resources.py BASEDIR TARGET
  TARGET/aar/main holds the main AARs, TARGET/aar/all every AAR (maven-dependency-plugin copies them).
  - Each AAR's classes.jar and libs/*.jar are unpacked into TARGET/classes (test-only AARs into
    TARGET/test-classes), keeping META-INF/*.kotlin_module and merging META-INF/services.
  - aapt2 compiles every main AAR's res/ and the app's src/main/res, then links them against
    Debian's framework-res.apk into TARGET/resources.ap_, writing R.java for the app and for every
    library package into TARGET/generated-sources/r.
  - Robolectric's com/android/tools/test_config.properties goes into TARGET/test-classes.
"""
import os, re, shutil, subprocess, sys, zipfile

FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
# Debian's framework (API 29) lacks android:attr/lStar (API 31), which androidx.core's values use.
LSTAR = re.compile(r'\s*<attr name="android:lStar"\s*/>|\s+android:lStar="[^"]*"')


def unpack_jar(jar, dest, services):
    with zipfile.ZipFile(jar) as z:
        for name in z.namelist():
            if name.endswith('/'):
                continue
            if name.startswith('META-INF/services/'):
                services.setdefault(name, []).append(z.read(name))
                continue
            if name.startswith('META-INF/') and not name.endswith('.kotlin_module'):
                continue
            path = os.path.join(dest, name)
            os.makedirs(os.path.dirname(path), exist_ok=True)
            with open(path, 'wb') as f:
                f.write(z.read(name))


def unpack_aar(aar, dest, services, res_root):
    """Unpacks the AAR's classes into dest; returns (package, res folder or None)."""
    with zipfile.ZipFile(aar) as z:
        names = z.namelist()
        jars = [n for n in names if n == 'classes.jar' or (n.startswith('libs/') and n.endswith('.jar'))]
        for n in jars:
            tmp = os.path.join(res_root, 'tmp.jar')
            with open(tmp, 'wb') as f:
                f.write(z.read(n))
            unpack_jar(tmp, dest, services)
            os.remove(tmp)
        manifest = z.read('AndroidManifest.xml').decode('utf-8')
        package = re.search(r'package="([^"]+)"', manifest).group(1)
        res_files = [n for n in names if n.startswith('res/') and not n.endswith('/')]
        if not res_files:
            return package, None
        res = os.path.join(res_root, os.path.basename(aar)[:-4], 'res')
        for n in res_files:
            path = os.path.join(res, n[len('res/'):])
            os.makedirs(os.path.dirname(path), exist_ok=True)
            data = z.read(n).decode('utf-8') if n.endswith('.xml') else None
            with open(path, 'wb') as f:
                f.write(LSTAR.sub('', data).encode('utf-8') if data is not None else z.read(n))
        return package, res


def write_services(dest, services):
    for name, parts in services.items():
        path = os.path.join(dest, name)
        os.makedirs(os.path.dirname(path), exist_ok=True)
        with open(path, 'wb') as f:
            f.write(b'\n'.join(p.rstrip(b'\n') for p in parts) + b'\n')


def main(basedir, target):
    classes, test_classes = os.path.join(target, 'classes'), os.path.join(target, 'test-classes')
    work = os.path.join(target, 'aapt')
    r_dir = os.path.join(target, 'generated-sources', 'r')
    # Stale content (a Hilt sentinel from the last build on kapt's class path) must not survive.
    for d in (classes, test_classes, work, r_dir):
        shutil.rmtree(d, ignore_errors=True)
        os.makedirs(d)
    main_dir, all_dir = os.path.join(target, 'aar', 'main'), os.path.join(target, 'aar', 'all')
    main_aars = sorted(os.listdir(main_dir))
    test_aars = sorted(set(os.listdir(all_dir)) - set(main_aars))

    packages, zips, services = [], [], {}
    for aar in main_aars:
        package, res = unpack_aar(os.path.join(main_dir, aar), classes, services, work)
        packages.append(package)
        if res:
            out = os.path.join(work, aar[:-4] + '.zip')
            subprocess.run(['aapt2', 'compile', '--dir', res, '-o', out], check=True)
            zips.append(out)
    write_services(classes, services)
    services = {}
    for aar in test_aars:
        unpack_aar(os.path.join(all_dir, aar), test_classes, services, work)
    write_services(test_classes, services)

    app_zip = os.path.join(work, 'app.zip')
    manifest = os.path.join(basedir, 'src', 'main', 'AndroidManifest.xml')
    subprocess.run(['aapt2', 'compile', '--dir', os.path.join(basedir, 'src', 'main', 'res'), '-o', app_zip], check=True)
    apk = os.path.join(target, 'resources.ap_')
    cmd = ['aapt2', 'link', '-I', FRAMEWORK, '--manifest', manifest, '-o', apk, '--java', r_dir,
           '--auto-add-overlay', '--no-version-vectors',
           '--extra-packages', ':'.join(sorted(set(packages)))]
    for z in zips + [app_zip]:
        cmd += ['-R', z]
    subprocess.run(cmd, check=True)

    config = os.path.join(test_classes, 'com', 'android', 'tools', 'test_config.properties')
    os.makedirs(os.path.dirname(config))
    with open(config, 'w') as f:
        f.write('android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=%s\n' % (
            apk, manifest, 'com.welnezo.telugutemplatesraja'))


if __name__ == '__main__':
    main(sys.argv[1], sys.argv[2])
