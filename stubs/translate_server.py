#!/usr/bin/env python3
# Stand-in for the translation server of TranslateTask; not a machine translation. It answers
# GET /translate/?language=<from>|<to>&content=<GB2312 percent-encoded text> with the text marked
# with the language pair, "[<from>><to>] <text>", in GB2312; a request without both gets 400.
# It prints "port N" once it listens.
#   python3 stubs/translate_server.py [--port 8081]
import argparse, urllib.parse
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

p = argparse.ArgumentParser()
p.add_argument("--host", default="127.0.0.1")
p.add_argument("--port", type=int, default=8081)
args = p.parse_args()


class Handler(BaseHTTPRequestHandler):
    protocol_version = "HTTP/1.1"

    def send(self, status, body):
        self.send_response(status)
        self.send_header("Content-Type", "text/plain; charset=gb2312")
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def do_GET(self):
        url = urllib.parse.urlsplit(self.path)
        query = urllib.parse.parse_qs(url.query, encoding="gb2312")
        pair = query.get("language", [""])[0].split("|")
        if url.path != "/translate/" or len(pair) != 2 or "content" not in query:
            return self.send(400, b"bad request")
        answer = "[%s>%s] %s" % (pair[0], pair[1], query["content"][0])
        self.send(200, answer.encode("gb2312", "replace"))


server = ThreadingHTTPServer((args.host, args.port), Handler)
server.daemon_threads = True
print("port %d" % server.server_address[1], flush=True)
server.serve_forever()
