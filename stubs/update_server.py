#!/usr/bin/env python3
# Stand-in for the app's update server (UpdateCheckTask / UpdateQuery, DownloadTask); not the real
# service. It answers the update query (a form POST) with the configured latest version as JSON,
# ForceUpdate when the request's appVersion is below --min-version-code, and serves the APK file
# for the GET of the UpdateURL it hands out. It prints "port N" once it listens.
#   python3 stubs/update_server.py --apk app.apk --version-code 2 --version-name 1.1 [--port 8080]
import argparse, json, os, sys, urllib.parse
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

p = argparse.ArgumentParser()
p.add_argument("--host", default="127.0.0.1")
p.add_argument("--port", type=int, default=8080)
p.add_argument("--apk", required=True)
p.add_argument("--version-code", type=int, required=True)
p.add_argument("--version-name", required=True)
p.add_argument("--min-version-code", type=int, default=0)
p.add_argument("--product-id", default="00000000-0000-0000-0000-000000000000")
args = p.parse_args()
apk_path = "/" + os.path.basename(args.apk)


class Handler(BaseHTTPRequestHandler):
    protocol_version = "HTTP/1.1"

    def send(self, status, body, ctype):
        self.send_response(status)
        self.send_header("Content-Type", ctype)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def do_POST(self):
        length = int(self.headers.get("Content-Length", 0))
        form = urllib.parse.parse_qs(self.rfile.read(length).decode("utf-8"))
        field = lambda name: form.get(name, [""])[0]
        if field("productId") != args.product_id:
            answer = {"resultCode": 2}  # unknown product
        elif not field("appVersion").isdigit():
            answer = {"resultCode": 1}  # bad request
        else:
            host = self.headers.get("Host") or "%s:%d" % self.server.server_address[:2]
            answer = {"resultCode": 0, "result": {
                "VersionName": args.version_name, "VersionCode": args.version_code,
                "ForceUpdate": int(field("appVersion")) < args.min_version_code,
                "UpdateURL": "http://" + host + apk_path}}
        self.send(200, json.dumps(answer).encode(), "application/json; charset=utf-8")

    def do_GET(self):
        if self.path != apk_path:
            return self.send(404, b"not found", "text/plain")
        with open(args.apk, "rb") as f:
            self.send(200, f.read(), "application/vnd.android.package-archive")


server = ThreadingHTTPServer((args.host, args.port), Handler)
server.daemon_threads = True
print("port %d" % server.server_address[1], flush=True)
server.serve_forever()
