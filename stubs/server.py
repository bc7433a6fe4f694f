#!/usr/bin/env python3
"""Stand-in servers for the app, one program on 127.0.0.1 (hosts that can't be reached here):
- the app's backend web service, under the path of ServiceURLs.DEVELOPMENT_SERVER: a small working
  replacement that keeps its data in memory, seeded from seed.json beside this file;
- Twitter's API (OAuth sign-in and statuses/update), under /twitter;
- YouTube's video-info service, under /get_video_info, with the streams it names.
Usage: python3 stubs/server.py PORT
"""
import base64
import json
import os
import sys
import threading
import time
import uuid
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, quote, unquote, urlsplit

HERE = os.path.dirname(os.path.abspath(__file__))
API = '/test/moviedb/service.php/movies'

with open(os.path.join(HERE, 'seed.json')) as f:
    SEED = json.load(f)
with open(os.path.join(HERE, 'placeholder.png'), 'rb') as f:
    PLACEHOLDER = f.read()
with open(os.path.join(HERE, 'sample.mp4'), 'rb') as f:
    SAMPLE_VIDEO = f.read()  # a plain one-second clip, played for every known video

lock = threading.Lock()
users = {u['user_id']: dict(u, pic=None) for u in SEED['users']}
movies = [dict(m, changed=1) for m in SEED['movies']]
questions = [dict(q, changed=1) for q in SEED['questions']]
videos = [dict(v, changed=1) for v in SEED['videos']]
mails = []  # forgot-password mails: recorded, never sent
request_tokens = {}
access_tokens = {}
statuses = []
clock = [0]


def now():
    """The server's clock in milliseconds, later than any time handed out before."""
    clock[0] = max(int(time.time() * 1000), clock[0] + 1)
    return clock[0]


def oauth_params(header):
    params = {}
    for part in (header or '').replace('OAuth ', '', 1).split(','):
        if '=' in part:
            key, value = part.strip().split('=', 1)
            params[key] = unquote(value.strip('"'))
    return params


class Handler(BaseHTTPRequestHandler):
    protocol_version = 'HTTP/1.1'

    def base(self):
        return 'http://' + self.headers.get('Host', '127.0.0.1')

    def send(self, code, body, content_type='application/json', headers=()):
        if isinstance(body, (dict, list)):
            body = json.dumps(body)
        if isinstance(body, str):
            body = body.encode('utf-8')
        self.send_response(code)
        self.send_header('Content-Type', content_type)
        self.send_header('Content-Length', str(len(body)))
        for name, value in headers:
            self.send_header(name, value)
        self.end_headers()
        self.wfile.write(body)

    def body(self):
        return self.rfile.read(int(self.headers.get('Content-Length') or 0)).decode('utf-8')

    def do_GET(self):
        url = urlsplit(self.path)
        path, query = url.path, parse_qs(url.query)
        with lock:
            if path.startswith(API + '/gettopmoviesquestions/'):
                self.send(200, sync(path.rsplit('/', 1)[1], self.base()))
            elif path == API + '/gettopsubmitters':
                self.send(200, top_submitters(self.base()))
            elif path.startswith('/userpic/') and path[9:] in users:
                self.send(200, users[path[9:]]['pic'] or PLACEHOLDER, 'image/png')
            elif path.startswith('/images/'):
                self.send(200, PLACEHOLDER, 'image/png')
            elif path == '/twitter/oauth/authorize':
                authorize(self, query.get('oauth_token', [''])[0])
            elif path == '/get_video_info':
                self.send(200, video_info(query.get('video_id', [''])[0], self.base()), 'text/plain')
            elif path.startswith('/videos/') and path.split('/')[2] in [v['video_ytubeid'] for v in videos]:
                self.send(200, SAMPLE_VIDEO, 'video/mp4')
            else:
                self.send(404, {'error': 'Not found'})

    def do_POST(self):
        path = urlsplit(self.path).path
        text = self.body()
        with lock:
            if path.startswith(API + '/'):
                try:
                    request = json.loads(text)
                except ValueError:
                    return self.send(400, {'error': 'Invalid request'})
                action = POSTS.get(path[len(API) + 1:])
                if action is None:
                    return self.send(404, {'error': 'Not found'})
                self.send(200, action(request))
            elif path.startswith('/twitter/'):
                # OAuth parameters come in the Authorization header and in the form body.
                form = {key: values[0] for key, values in parse_qs(text).items()}
                twitter(self, path[len('/twitter'):], dict(form, **oauth_params(self.headers.get('Authorization'))), form)
            else:
                self.send(404, {'error': 'Not found'})

    def log_message(self, fmt, *args):
        pass


def movie_json(movie):
    return {'movie_id': movie['movie_id'], 'movie_abrevation': movie['movie_abrevation'],
            'movie_desc': movie['movie_desc'], 'movie_name': movie['movie_name'],
            'movie_actors': movie['movie_actors'], 'emp_name': users[movie['empid']]['user_fullname'],
            'movie_status': ''}


def sync(since, base):
    since = int(since) if since.isdigit() else 0
    fields = lambda item, names: {name: item[name] for name in names}
    return {
        'currenttime': str(now()),
        'topmovies': [movie_json(m) for m in movies if m['changed'] > since],
        'questions': [dict(fields(q, ('question_id', 'question', 'answer1', 'answer2', 'answer3', 'answer4',
                                      'correct_answer')), question_pic=base + q['question_pic'])
                      for q in questions if q['changed'] > since],
        'videos': [dict(fields(v, ('video_id', 'video_ytubeid', 'video_name')), video_status='')
                   for v in videos if v['changed'] > since],
    }


def add_movie(request):
    if not request.get('movie_abrevation') or not request.get('movie_desc'):
        return {'error': 'Abbreviation and description are required.'}
    if request.get('empid') not in users:
        return {'error': 'Please login to post an abbreviation.'}
    movies.append({'movie_id': str(len(movies) + 1), 'movie_abrevation': request['movie_abrevation'],
                   'movie_desc': request['movie_desc'], 'movie_name': request.get('movie_name') or '',
                   'movie_actors': request.get('movie_actors') or '', 'empid': request['empid'],
                   'mdate': request.get('mdate'), 'changed': now()})
    return {'msg': 'Abbreviation posted successfully.'}


def find_user(email):
    return next((u for u in users.values() if u['user_email'].lower() == (email or '').lower()), None)


def user_login(request):
    user = find_user(request.get('user_name'))
    if user is None or user['user_password'] is None or user['user_password'] != request.get('user_password'):
        return {'error': 'Invalid email or password.'}
    return {'login': {'user_id': user['user_id'], 'user_fullname': user['user_fullname'],
                      'user_name': user['user_email'], 'user_password': user['user_password'],
                      'user_phone': user['user_phone']}}


def new_user(request, password, phone):
    user_id = str(max(int(i) for i in users) + 1)
    users[user_id] = {'user_id': user_id, 'user_fullname': request.get('user_fullname') or '',
                      'user_email': request['user_email'], 'user_password': password, 'user_phone': phone,
                      'pic': None}
    return users[user_id]


def picture(request):
    return base64.b64decode(request['user_pic']) if request.get('user_pic') else None


def add_user(request):
    if not request.get('user_email') or not request.get('user_password'):
        return {'error': 'Email and password are required.'}
    if find_user(request['user_email']):
        return {'error': 'This email is already registered.'}
    user = new_user(request, request['user_password'], request.get('user_phone') or '')
    user['pic'] = picture(request)
    return {'user_id': user['user_id']}


def login_with_facebook(request):
    if not request.get('user_email'):
        return {'error': 'Email is required.'}
    user = find_user(request['user_email']) or new_user(request, None, '')
    user['pic'] = picture(request) or user['pic']
    return {'user_id': user['user_id']}


def forgot_password(request):
    user = find_user(request.get('user_email'))
    if user is None:
        return {'error': 'This email is not registered.'}
    mails.append({'to': user['user_email'], 'password': user['user_password']})
    return {'message': 'Your password has been sent to ' + user['user_email'] + '.'}


def top_submitters(base):
    counts = {}
    for movie in movies:
        counts[movie['empid']] = counts.get(movie['empid'], 0) + 1
    ranked = sorted(counts.items(), key=lambda item: (-item[1], int(item[0])))
    return {'users': [{'user_fullname': users[user_id]['user_fullname'], 'total_count': str(count),
                       'user_pic': base + '/userpic/' + user_id} for user_id, count in ranked]}


POSTS = {'addmovie': add_movie, 'userlogin': user_login, 'adduser': add_user,
         'loginwithfacebook': login_with_facebook, 'forgotpassword': forgot_password}


def authorize(handler, token):
    """Twitter's authorization page: the user allows at once, so it redirects to the callback."""
    request = request_tokens.get(token)
    if request is None:
        return handler.send(400, 'Invalid request token', 'text/plain')
    separator = '&' if '?' in request['callback'] else '?'
    location = request['callback'] + separator + 'oauth_token=' + token + '&oauth_verifier=' + request['verifier']
    handler.send(302, '', 'text/plain', [('Location', location)])


def twitter(handler, path, oauth, form):
    if path == '/oauth/request_token':
        token = uuid.uuid4().hex
        request_tokens[token] = {'secret': uuid.uuid4().hex, 'verifier': uuid.uuid4().hex,
                                 'callback': oauth.get('oauth_callback', 'oob')}
        return handler.send(200, 'oauth_token=%s&oauth_token_secret=%s&oauth_callback_confirmed=true'
                            % (token, request_tokens[token]['secret']), 'text/plain')
    if path == '/oauth/access_token':
        request = request_tokens.get(oauth.get('oauth_token'))
        if request is None or request['verifier'] != oauth.get('oauth_verifier'):
            return handler.send(401, 'Invalid request token or verifier', 'text/plain')
        del request_tokens[oauth['oauth_token']]
        token = uuid.uuid4().hex
        user_id = len(access_tokens) + 1
        access_tokens[token] = {'secret': uuid.uuid4().hex, 'user_id': user_id, 'screen_name': 'user%d' % user_id}
        return handler.send(200, 'oauth_token=%s&oauth_token_secret=%s&user_id=%d&screen_name=%s' % (
            token, access_tokens[token]['secret'], user_id, access_tokens[token]['screen_name']), 'text/plain')
    if path == '/1.1/statuses/update.json':
        account = access_tokens.get(oauth.get('oauth_token'))
        if account is None:
            return handler.send(401, {'errors': [{'message': 'Invalid or expired token', 'code': 89}]})
        text = form.get('status', '')
        mine = [s for s in statuses if s['user_id'] == account['user_id']]
        if mine and mine[-1]['text'] == text:
            return handler.send(403, {'errors': [{'message': 'Status is a duplicate.', 'code': 187}]})
        status = {'id': len(statuses) + 1, 'text': text, 'user_id': account['user_id']}
        statuses.append(status)
        created = time.strftime('%a %b %d %H:%M:%S +0000 %Y', time.gmtime())
        return handler.send(200, {'id': status['id'], 'text': text, 'created_at': created,
                                  'user': {'id': account['user_id'], 'screen_name': account['screen_name'],
                                           'name': account['screen_name'], 'created_at': created}})
    handler.send(404, {'errors': [{'message': 'Sorry, that page does not exist', 'code': 34}]})


def video_info(video_id, base):
    """YouTube's video info: the formats (itag/size/...) and a stream URL for each, for a known video."""
    if video_id not in [v['video_ytubeid'] for v in videos]:
        return 'status=fail&errorcode=100&reason=' + quote('This video does not exist.')
    formats = ['43/640x360/99/0/0', '18/640x360/9/0/115', '17/176x144/99/1/0']
    streams = ['itag=%s&url=%s' % (f.split('/')[0], quote('%s/videos/%s/%s.mp4' % (base, video_id, f.split('/')[0]),
                                                           safe='')) for f in formats]
    return 'status=ok&video_id=%s&fmt_list=%s&url_encoded_fmt_stream_map=%s' % (
        video_id, quote(','.join(formats), safe=''), quote(','.join(streams), safe=''))


if __name__ == '__main__':
    server = ThreadingHTTPServer(('127.0.0.1', int(sys.argv[1]) if len(sys.argv) > 1 else 8390), Handler)
    server.serve_forever()
